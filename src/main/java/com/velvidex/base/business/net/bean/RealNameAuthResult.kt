package com.velvidex.base.business.net.bean

/**
 * 实名认证结果
 */
data class RealNameAuthResult(
    // 是否认证成功
    var success: Boolean = false,
    // 信息描述
    var message: String = ""
)
