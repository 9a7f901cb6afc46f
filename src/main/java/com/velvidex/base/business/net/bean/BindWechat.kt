/*
 * Carries an access key and a registration flag, defaulting to empty and false.
 */
package com.velvidex.base.business.net.bean

data class BindWechat(
    var accessKey: String = "",
    var isRegistered: Boolean = false
)
