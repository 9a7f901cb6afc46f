package com.velvidex.base.business.browser

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.velvidex.base.library.tool.log.MLog
import java.io.File

/**
 * The file behind a picked or captured URI: a file:// path as it is; a content:// URI by the
 * file path its provider gives, else as a copy of its content in the cache. Null when it can't be
 * read.
 */
object PathUtils {
    private const val TAG = "PathUtils"

    fun getFileAbsolutePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        val resolver = context.contentResolver
        return try {
            column(context, uri, MediaStore.MediaColumns.DATA)?.takeIf { File(it).canRead() } ?: run {
                val name = column(context, uri, OpenableColumns.DISPLAY_NAME) ?: "${System.currentTimeMillis()}"
                val file = File(File(context.cacheDir, "upload").apply { mkdirs() }, File(name).name)
                resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
                file.absolutePath
            }
        } catch (e: Exception) {
            MLog.e(TAG, "getFileAbsolutePath: $uri, $e")
            null
        }
    }

    private fun column(context: Context, uri: Uri, name: String): String? = try {
        context.contentResolver.query(uri, arrayOf(name), null, null, null)?.use {
            val index = it.getColumnIndex(name)
            if (index >= 0 && it.moveToFirst()) it.getString(index) else null
        }
    } catch (e: Exception) {
        null
    }
}
