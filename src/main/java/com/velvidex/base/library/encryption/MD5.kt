/*
 * Hashes a string to the lowercase 32-character hex MD5 of its UTF-8 bytes; null and blank inputs
 * are returned unchanged, not hashed.
 */
package com.velvidex.base.library.encryption

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5 {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun md5(input: String?): String? = when {
        input == null -> input
        input.isBlank() -> input
        else -> MessageDigest.getInstance("MD5").digest(input.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
