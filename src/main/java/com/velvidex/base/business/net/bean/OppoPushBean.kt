/*
 * Push credentials; every field defaults to an empty string.
 */
package com.velvidex.base.business.net.bean

data class OppoPushBean(
    val product: String = "",
    val appKey: String = "",
    val appSecret: String = "",
    val masterSecret: String = "",
) {
    /**
     * Only appKey and appSecret are checked, and whitespace-only values count as missing.
     */
    fun isValid(): Boolean {
        return appKey.isNotBlank() && appSecret.isNotBlank()
    }
}
