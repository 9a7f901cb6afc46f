package com.velvidex.b.base.tool

import com.velvidex.base.library.tool.MTime

/**
 * The sign of a G5 look-video report: the video's eCPM and the server time, RSA-encrypted with the
 * G5 public key (RSA.encrypt: the shell config's g5_public_key, else the built-in one), so only
 * the server can read them.
 */
object SignUtilsG5 {
    fun getSign(ecpm: Int): String = RSA.encrypt("$ecpm|${MTime.currentServerTimeMillis}")
}
