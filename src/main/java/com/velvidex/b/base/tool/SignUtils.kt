package com.velvidex.b.base.tool

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MTime

/**
 * The sign of a G1 look-video report: the reported value and the server time, RSA-encrypted with
 * the G1 public key (IAppInfo.publicKeyG1), so only the server can read them.
 */
object SignUtils {
    fun getCommonSign(value: String): String =
        RSA.encrypt("$value|${MTime.currentServerTimeMillis}", RSA.string2PublicKey(BaseApp.appInfo.publicKeyG1()))
}
