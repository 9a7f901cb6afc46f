package com.pririrex.monitor.callback

import com.pririrex.monitor.model.TanxMonitorSingleUrlModel

/**
 * The outcome of one monitor URL (TanxUtUtil reports it to the model's callback): success after a
 * 200, fail after any other answer, a failed request or an invalid URL.
 */
interface ITanxCommitStatus {
    fun success(model: TanxMonitorSingleUrlModel)

    fun fail(model: TanxMonitorSingleUrlModel)
}
