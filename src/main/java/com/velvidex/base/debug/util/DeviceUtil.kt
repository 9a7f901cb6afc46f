/*
 * Gathers device, memory, storage and proxy facts and renders each as a display string with
 * Chinese labels. Build constants supply the hardware and OS values. BaseApp.instance supplies the
 * context for system services, cache directories and the WebView user agent. Every byte count goes
 * through the private format helper. Storage figures come from StatFs on the app cache directory,
 * and both block helpers fall back to a fixed 1 GiB when the read fails or yields zero.
 */
package com.velvidex.base.debug.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.StatFs
import android.text.TextUtils
import android.webkit.WebSettings

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MScreen

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * description : 获取设备信息
 */
object DeviceUtil {
    /**
     * Devicer安卓设备
     * 无论是何品牌设备其该属性都是根据品牌定制名称不变的
     * Xiaomi 小米  HUAWEI 华为
     * Oppo
     */
    fun getManufacturer(): String {
        return android.os.Build.MANUFACTURER
    }

    /**
     * 返回设备名称即品牌+型号
     */
    fun getBrandModel(): String {
        return "${android.os.Build.BRAND}  ${android.os.Build.MODEL}";
    }

    /**
     * cpu架构
     */
    fun getCpuArch(): String {
        // SUPPORTED_ABIS is ordered by preference, so element 0 is the ABI the device prefers,
        // such as arm64-v8a.
        return Build.SUPPORTED_ABIS[0]
    }

    /**
     *系统版本号
     */
    fun getOS(): String {
        return "Android ${android.os.Build.VERSION.RELEASE}  sdk${android.os.Build.VERSION.SDK_INT}"
    }

    /**
     * 设备屏幕尺寸
     */
    fun getScreenSize(): String {
        return MScreen.getScreenSize()
    }

    /**
     * webView版本
     */
    fun getWebViewInfo(): String {
        // Returns the whole default WebView user-agent string rather than a bare version number.
        return WebSettings.getDefaultUserAgent(BaseApp.instance)
    }

    /**
     * 系统总内存信息
     */
    fun getSysMemoryInfo(): String {
        val memoryInfo = ActivityManager.MemoryInfo()
        val manager = BaseApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getMemoryInfo fills the passed object in place, so totalMem, availMem and lowMemory are
        // read only after this call.
        manager.getMemoryInfo(memoryInfo)
        return "系统总内存：${format(memoryInfo.totalMem)} \n系统可用内存：${format(memoryInfo.availMem)} \n" +
                "内存状态：${
                if (memoryInfo.lowMemory) "低内存"
                else "充足"
            }"
    }

    /**
     * 最大内存：xxM
     * 空闲内存：xxM
     * 总共内存：xxM
     */
    fun getJVMMemoryInfo(): String {
        return "最大内存：${format(Runtime.getRuntime().maxMemory())} " +
                "\n空闲内存：${format(Runtime.getRuntime().freeMemory())} " +
                "\n总共内存：${format(Runtime.getRuntime().totalMemory())}"
    }

    /**
     * 是否是WiFi代理
     */
    fun isWifiProxy(): String {
        val proxyHost = System.getProperty("http.proxyHost")
        val proxyPort = System.getProperty("http.proxyPort")
        // A missing or non-numeric port maps to -1, so a host without a usable port is reported as
        // no proxy.
        val p = proxyPort?.toIntOrNull() ?: -1
        return if (!TextUtils.isEmpty(proxyHost) && p != -1) "使用代理"
        else "没有使用代理"
    }

    /**
     * 存储信息
     */
    fun getStorageInfo(): String {
        // Prefers the external cache directory, which can be null, and falls back to the internal
        // cache directory.
        var path: String = (BaseApp.instance.externalCacheDir ?: BaseApp.instance.cacheDir)?.path ?: ""
        return "可用大小：${format(getAvailableBlockSize(path))}  \n总共大小：${format(getTotalBlockSize(path))}"
    }

    private fun format(sizeBytes: Long): String {
        var df = DecimalFormat("0.##")
        // HALF_DOWN with at most two decimals: 1536 bytes gives 1.5K, and 1500 bytes (1.4648K)
        // gives 1.46K.
        df.roundingMode = RoundingMode.HALF_DOWN
        return when {
            // Zero is shown as 0K rather than 0B.
            sizeBytes == 0L -> "0K"
            sizeBytes < 1024 -> "${df.format(sizeBytes)}B"
            sizeBytes < 1024 * 1024L -> "${df.format(sizeBytes * 1.0 / 1024)}K"
            sizeBytes < 1024 * 1024 * 1024L -> "${df.format(sizeBytes * 1.0 / 1024 / 1024)}M"
            else -> "${df.format(sizeBytes * 1.0 / 1024 / 1024 / 1024)}G"
        }
    }

    private fun getAvailableBlockSize(path: String): Long {
        var size = 1024L * 1024L * 1024L
        try {
            val statFs = StatFs(path)
            var blockSize = statFs.blockSizeLong // 块的大小
            var availableBlocks = statFs.availableBlocksLong// 可用块的数量
            size = blockSize * availableBlocks
            // A zero product is replaced by the 1 GiB default, the same value kept when StatFs
            // throws, so callers never get 0.
            if (size == 0L) size = 1024L * 1024L * 1024L
        } catch (e: Exception) {
        }
        return size
    }

    private fun getTotalBlockSize(path: String): Long {
        var size = 1024L * 1024L * 1024L
        try {
            val statFs = StatFs(path)
            var blockSize: Long = statFs.blockSizeLong // 块的大小
            var blocks: Long = statFs.blockCountLong// 所有块的
            size = blockSize * blocks
            if (size == 0L) size = 1024L * 1024L * 1024L
        } catch (e: Exception) {
        }
        return size
    }
}
