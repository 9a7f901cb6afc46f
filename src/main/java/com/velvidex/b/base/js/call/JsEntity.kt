/*
 * Groups small data types: an enum mapping result names to integers, a result holder with a
 * message and a nullable code, and a wrapper around one untyped value.
 */
package com.velvidex.b.base.js.call

class JsEntity {
    enum class RetCode(val value: Int) {
        SUCCESS(1),                                 //成功
        UNKNOWN(2),                                 //未知(补充)
        FAILED(0),                                  //失败
        ERROR(-1)                                   //错误

    }

    /**
     * The code defaults to 0, the same value that RetCode.FAILED carries.
     */
    data class ResultEntity(
        var message: String,                     //内容
        var code: Int? = 0                       //状态码

    )

    data class CommonEntity(
        var base64Str: Any
        )
}
