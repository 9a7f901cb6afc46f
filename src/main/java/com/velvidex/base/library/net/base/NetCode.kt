/*
 * Maps failure kinds to numeric codes and user-facing messages, and decides which server codes
 * count as success.
 */
package com.velvidex.base.library.net.base

/**
 * 枚举属性自己赋值方式
 */
enum class NetCode(var code: Int, var msg: String) {
    Default(100, "网络异常"),
    NullPointerException(101, "接口挂了"),
    //http错误
    ConnectException(102, "连接错误"),
    UnknownHostException(103, "找不到主机"),
    InterruptedException(104, "连接超时"),
    SocketTimeoutException(105, "请求超时"),
    //json解析错误
    JsonSyntaxException(106, "解析异常"),
    JsonParseException(107, "解析异常"),
    JSONException(108, "解析异常"),
    //接口返回的数据异常
    NullDataException(109, "接口返回数据异常");

    companion object {
        fun isNetOk(code: Int): Boolean {
            // Only 200 and 0 pass, so none of the enum's own codes 100 to 109 is ever treated as
            // success.
            return code == 200 || code == 0
        }
    }
}
