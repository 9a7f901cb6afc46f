package com.velvidex.base.business.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.velvidex.base.library.tool.log.MLog
import java.io.File
import java.net.URL

/**
 * An APK link of the browser: downloaded into the cache on a worker thread, then handed to the
 * system installer.
 */
class DownAndInstall {
    private val tag = "DownAndInstall"

    fun downAndInstall(url: String, activity: Activity) {
        val context = activity.applicationContext
        Thread {
            try {
                val dir = File(context.cacheDir, "download").apply { mkdirs() }
                val name = Uri.parse(url).lastPathSegment?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                val file = File(dir, name ?: "download.apk")
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                MLog.d(tag, "downloaded $url to $file (${file.length()} bytes)")
                Handler(Looper.getMainLooper()).post { install(context, file) }
            } catch (e: Exception) {
                MLog.e(tag, "download failed: $url, $e")
            }
        }.start()
    }

    private fun install(context: Context, file: File) {
        val uri = if (WebViewProvider.useFileProvider(context)) {
            FileProvider.getUriForFile(context, context.packageName + ".websdk.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
