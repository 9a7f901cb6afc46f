/*
 * Reports the app's own resource use as whole numbers: the memory of its main process, the on-disk
 * size of its data and cache folders, the size of its installed APK and the Java heap in use. Each
 * public method reads live values on every call and works on its own. The only shared state is an
 * ActivityManager that is fetched once and then reused. Every size is divided down before it is
 * returned, and integer division drops the remainder.
 */
package com.velvidex.base.library.tool.performance

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import com.velvidex.base.business.base.BaseApp
import java.io.File

/**
 * description： 和内存相关的统计
 **/
object MMemory {
    /**
     * Bytes per mebibyte. Because of integer division, 1,572,864 bytes is reported as 1.
     */
    private const val M_SIZE = 1024 * 1024

    private var activityManager: ActivityManager? = null

    /**
     * Fetches the service from the application context on first use and returns the cached value
     * afterwards.
     */
    private fun getActivityManager(): ActivityManager? {
        if (activityManager == null) {
            activityManager =
                BaseApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }
        return activityManager
    }

    /**
     * Sums file lengths recursively. Only regular files add bytes, because directories add only
     * what is inside them. A plain file, or a directory that listFiles cannot read, adds 0.
     */
    private fun getFolderSize(f: File): Long {
        var size: Long = 0
        try {
            f.listFiles()?.let { fileList ->
                for (file in fileList) {
                    size += if (file.isDirectory) {
                        getFolderSize(file)
                    } else {
                        file.length()
                    }
                }
            }
        } catch (e: Exception) {
            // An exception ends the scan early, and the total gathered so far is returned.
            e.printStackTrace()
        }
        return size
    }

    /**
     * Finds the process whose name equals the package name, so processes with other names are not
     * counted. totalPss is in kilobytes, so 153,600 KB becomes 150. The method returns 0 when no
     * process matches.
     */
    fun getAppTotalPssMemory(): Long {
        var memory = 0L
        getActivityManager()?.let { activityManager ->
            val runningAppProcesses = activityManager.runningAppProcesses ?: return -1
            runningAppProcesses.find { runningAppProcessInfo ->
                return@find runningAppProcessInfo.processName == BaseApp.instance.packageName
            }?.let { processInfo ->
                activityManager.getProcessMemoryInfo(intArrayOf(processInfo.pid))!!.let { memoryInfoList ->
                    if (memoryInfoList.isNotEmpty()) {
                        // Only one pid was requested, so the first entry is the one that matters.
                        memory = memoryInfoList[0].totalPss.toLong()
                    }
                }
            }
        }
        return memory / 1024
    }

    fun getDataAndCacheSize(): Long {
        var dataAndCacheSize = 0L
        val dataDir = File(BaseApp.instance.applicationInfo.dataDir)
        dataAndCacheSize += getFolderSize(dataDir)
        // File.startsWith compares path components, so the cache directory is added again only
        // when it lies outside the data directory. This avoids counting it twice.
        if (!BaseApp.instance.cacheDir.canonicalFile.startsWith(dataDir.canonicalFile)) {
            dataAndCacheSize += getFolderSize(BaseApp.instance.cacheDir)
        }
        BaseApp.instance.externalCacheDir?.let {
            dataAndCacheSize += getFolderSize(it)
        }
        // The sum is converted once, at the end: 700 KiB plus 600 KiB is 1,300 KiB, which gives 1.
        return dataAndCacheSize / M_SIZE
    }

    fun getInstallPackageSize(): Long {
        // 安装包apk路径
        val packageManager: PackageManager = BaseApp.instance.packageManager

        var packageSize = 0L
        try {
            val packageInfo = packageManager.getPackageInfo(BaseApp.instance.packageName, 0)
            packageInfo.applicationInfo?.let {
                // The APK file's length. It stays 0 if applicationInfo is null or the package
                // lookup fails.
                packageSize = File(it.publicSourceDir).length()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageSize / M_SIZE
    }

    /**
     * 获取java虚拟机内存
     */
    fun getJavaHeapMemoryUsage(): Long {
        val runtime = Runtime.getRuntime()
        // Heap in use is allocated minus free. Heap the runtime has not yet claimed, up to
        // maxMemory, is not counted.
        return (runtime.totalMemory() - runtime.freeMemory()) / M_SIZE
    }
}
