package com.pririrex.monitor.utils

import com.pririrex.monitor.model.TanxMonitorModel
import com.pririrex.monitor.model.TanxMonitorSingleUrlModel

/**
 * The monitor's reports of each step. The outcome of a URL (sent, refused, invalid) goes to the
 * model's callback, which reports it on (UT); the other steps are logged.
 */
internal class TanxUtUtil {
    companion object {
        private const val TAG = "TanxUtUtil"

        fun exposeInvokeError(model: TanxMonitorModel, msg: String) {
            LogUtil.d(TAG, "exposeInvokeError", "type: ${model.monitorType?.name}, pid: ${model.pid}, $msg")
        }

        fun exposeInvokeSuccess(model: TanxMonitorModel) {
            LogUtil.d(TAG, "exposeInvokeSuccess", "type: ${model.monitorType?.name}, urls: ${model.urls.size}")
        }

        fun exposeInvalidUrl(model: TanxMonitorSingleUrlModel, reason: String) {
            model.errorMsg = reason
            model.callback?.fail(model)
        }

        fun exposeRequestDuplicated(model: TanxMonitorSingleUrlModel) {
            LogUtil.d(TAG, "exposeRequestDuplicated", "type: ${model.monitorType?.name}, hash: ${model.urlHash}")
        }

        fun exposeStartRequest(model: TanxMonitorSingleUrlModel, host: String, urlHash: String) {
            LogUtil.d(TAG, "exposeStartRequest", "type: ${model.monitorType?.name}, host: $host, hash: $urlHash")
        }

        fun exposeRequestSuccess(model: TanxMonitorSingleUrlModel, host: String, urlHash: String) {
            model.callback?.success(model)
        }

        fun exposeRequestFail(model: TanxMonitorSingleUrlModel, host: String, urlHash: String) {
            model.callback?.fail(model)
        }
    }
}
