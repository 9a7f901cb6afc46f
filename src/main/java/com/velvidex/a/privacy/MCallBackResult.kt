/*
 * A callback with one method that hands a result of type T to its receiver.
 */
package com.velvidex.a.privacy

interface MCallBackResult<T> {
    fun onResult(result: T)
}
