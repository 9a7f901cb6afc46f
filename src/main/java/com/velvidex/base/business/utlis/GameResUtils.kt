/*
 * Unpacks a zip archive bundled in the app assets into a remote-asset folder under the app's
 * private files directory, on a background thread. prepareResA first checks that the AppCache lock
 * flag and the shell config switch are both set. It then creates the folder and passes the asset
 * name and path to unzipFromAssets, which streams each entry to disk and reports success as a
 * Boolean.
 */
package com.velvidex.base.business.utlis

import android.content.Context
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.log.MLog
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object GameResUtils {
    private const val TAG = "GameResUtils"
    private fun isNeedPrepareResA(): Boolean {
        // Both conditions must hold; if either is false, prepareResA returns without touching the
        // disk.
        val b = AppCache.Lock.isLock && ShellConfigUtils.useGameResA()
        if (b) {
            MLog.e(TAG, "need prepare a")
        }
        return b
    }

    /**
     * 分离 zip 解压逻辑
     */
    private fun unzipFromAssets(context: Context, assetName: String, targetDir: String): Boolean {
        return try {
            context.assets.open(assetName).use { inputStream ->
                ZipInputStream(inputStream).use { zipInputStream ->
                    var entry: ZipEntry? = zipInputStream.nextEntry
                    // One 1 KB buffer is reused for every file entry, so a 2500-byte entry is
                    // written as chunks of 1024, 1024 and 452 bytes.
                    val buffer = ByteArray(1024)
                    while (entry != null) {
                        val file = File(targetDir, entry.name) // 在指定目录生成文件

                        if (entry.isDirectory) {
                            if (!file.exists()) file.mkdirs()
                        } else {
                            file.parentFile?.let {
                                if (!it.exists()) it.mkdirs()
                            }
                            FileOutputStream(file).use { fos ->
                                var count: Int
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so this loop copies exactly one file.
                                while (zipInputStream.read(buffer).also { count = it } > 0) {
                                    fos.write(buffer, 0, count)
                                }
                            }
                        }

                        zipInputStream.closeEntry()
                        entry = zipInputStream.nextEntry
                    }
                }
            }
            MLog.d(TAG, "Assets unzipped to $targetDir")
            true
        } catch (e: Exception) {
            MLog.e(TAG, "Unzip failed: $e")
            false
        }
    }

    //准备A
    fun prepareResA() {
        if (!isNeedPrepareResA()) return
        //目标路径
        val remoteAssetPath = BaseApp.instance.filesDir.absolutePath + "/remote-asset"
        val assetZip = "res_a.zip" // assets 目录下的文件名
        // The caller returns at once and is not told when unzipping finishes, and the Boolean from
        // unzipFromAssets is not used.
        Thread {
            MLog.e(TAG, "prepareResA start... " + remoteAssetPath)
            // 创建目录（如果不存在）
            val remoteAssetDir = File(remoteAssetPath)
            if (!remoteAssetDir.exists()) {
                remoteAssetDir.mkdirs()
            }
            // 解压 assets/res_a.zip
            unzipFromAssets(BaseApp.instance, assetZip, remoteAssetPath)
            MLog.e(TAG, "prepareResA end...")
        }.start()

    }
}
