/*
 * String helpers for URLs: taking the authority after the scheme, and substituting macro keys.
 */
package com.pririrex.monitor.utils

internal class TanxUrlUtil {
    companion object {
        fun getUriHost(uri: String): String {
            if (uri.isEmpty()) return ""
            val split = uri.split( "://")
            if (split.size < 2) return ""
            val uriSplit = split[1].split( "/", limit = 2)
            return uriSplit.getOrNull(0) ?: ""
        }

        fun replaceMacros(url: String, macros: Map<String, String>): String {
            var resUrl = url
            macros.forEach { (key, value) ->
                if (key.isEmpty() || value.isEmpty()) return@forEach
                resUrl = resUrl.replace(key, value)
            }
            return resUrl
        }
    }
}
