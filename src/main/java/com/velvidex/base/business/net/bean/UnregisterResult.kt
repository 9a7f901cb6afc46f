package com.velvidex.base.business.net.bean

/**
 * 账户注销结果
 */
data class UnregisterResult(
    // 返回码
    var code: Int = 0,
    // 返回信息
    var message: String = ""
)
