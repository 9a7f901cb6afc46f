package com.velvidex.base.library.callback

/**
 * The business side's callback for one MNet request: the parsed result, or the error code and
 * message.
 */
abstract class MCallbackNet<T> {
    abstract fun onSuccess(result: T)

    abstract fun onFailed(errorCode: Int, errorInfo: String)
}
