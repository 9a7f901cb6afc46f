/*
 * Implements both callbacks as no-ops, so a report's success or failure is silently dropped.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

class ReportAdStatCallback : INetCallback<Boolean> {
    override fun onFailed(code: Int, errorInfo: String) {
    }
    override fun onSuccess(result: Boolean) {
    }
}
