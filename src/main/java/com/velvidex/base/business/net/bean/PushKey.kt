/*
 * Mutable holder for a key, two secrets, product and type, all defaulting to empty strings.
 */
package com.velvidex.base.business.net.bean

data class PushKey(
    var appKey: String = "",
    var appSecret: String = "",
    var masterSecret: String = "",
    var product: String = "",
    var type: String = ""
)
