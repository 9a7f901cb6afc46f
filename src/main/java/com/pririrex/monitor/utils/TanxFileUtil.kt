package com.pririrex.monitor.utils

import context.AppContextHolder
import java.io.File
import java.io.IOException

/**
 * The monitor's files, by name, in the app's files folder. A file that is missing or can't be
 * read reads as "".
 */
internal class TanxFileUtil {
    companion object {
        private fun file(name: String): File = File(AppContextHolder.getContext().filesDir, name)

        fun readFromFile(name: String): String {
            val file = file(name)
            if (!file.isFile) return ""
            return try {
                file.readText()
            } catch (e: IOException) {
                LogUtil.d("TanxFileUtil", "readFromFile", "error: ${e.message}")
                ""
            }
        }

        fun writeToFile(name: String, content: String) {
            try {
                file(name).writeText(content)
            } catch (e: IOException) {
                LogUtil.d("TanxFileUtil", "writeToFile", "error: ${e.message}")
            }
        }

        fun deleteFile(name: String) {
            file(name).delete()
        }
    }
}
