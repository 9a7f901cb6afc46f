/*
 * Stateless helpers: a millisecond clock, a lower-case hex encoder for byte arrays, a blocking GET
 * that turns every outcome into a TanxResponse, and an MD5 digest built on the hex encoder. They
 * share no state, so they can be called in any order.
 */
package com.pririrex.monitor.utils

import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class TanxPlatformUtil {
    companion object {
        fun getCurrentTime(): Long {
            return System.currentTimeMillis()
        }

        // 获取二进制的16进制字符串
        fun convertBytesToHexStr(bytes: ByteArray): String {
            // Each byte yields exactly two characters, so the result is twice the array length;
            // e.g. byte -1 masks to 0xFF and becomes "ff", while byte 10 gives "a", padded to
            // "0a".
            val sb = StringBuilder()
            var tmp: String
            for (b in bytes) {
                // 取字节的无符号值，不足两位时补0
                tmp = Integer.toHexString(b.toInt() and 0xFF)
                if ((1 == tmp.length)) {
                    sb.append('0')
                }
                sb.append(tmp)
            }
            return sb.toString()
        }

        /**
         * This is a blocking call with 10-second connect and read limits. The result starts as
         * code 0 with empty strings and stays that way if anything throws. A 200 fills only the
         * body; any other code fills only the message.
         */
        fun httpRequest(url: String): TanxResponse {
            var response = TanxResponse(0, "", "")
            var conn: HttpURLConnection? = null
            try {
                conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                //设置请求的方式
                conn.requestMethod = "GET"
                //获取返回的状态码
                val responseCode = conn.responseCode
                if (responseCode == 200) {
                    val str = conn.inputStream.bufferedReader().use { it.readText() }
                    response = TanxResponse(responseCode, "", str)
                    LogUtil.d("TanxPlatformUtil", "httpRequest", "response: $str")
                } else {
                    val responseMessage = conn.responseMessage
                    response = TanxResponse(responseCode, responseMessage, "")
                    LogUtil.d("TanxPlatformUtil", "httpRequest", "responseCode: $responseCode")
                }
            } catch (e: Exception) {
                LogUtil.d("TanxPlatformUtil", "httpRequest", "error: ${e.message}")
            } finally {
                conn?.disconnect()
            }
            return response
        }

        /** 摘要加密 */
        fun md5(content: String): String {
            // Returns 32 lower-case hex characters for the UTF-8 bytes of content, or an empty
            // string if the platform has no MD5.
            try {
                // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
                val md = MessageDigest.getInstance("MD5")
                // 计算后获得字节数组
                val bytes = md.digest(content.toByteArray(Charsets.UTF_8))
                // 把数组每一字节换成16进制连成md5字符串
                return convertBytesToHexStr(bytes)
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }
    }
}
