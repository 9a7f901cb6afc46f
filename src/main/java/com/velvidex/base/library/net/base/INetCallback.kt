package com.velvidex.base.library.net.base

/**
 * Result of one request, as the observers and parsers deliver it: the parsed data, or a code
 * (HTTP status, server status or [NetCode]) and a message.
 */
interface INetCallback<T> {
    fun onSuccess(result: T)

    fun onFailed(code: Int, errorInfo: String)
}
