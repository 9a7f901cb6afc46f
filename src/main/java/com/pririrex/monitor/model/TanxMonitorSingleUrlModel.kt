package com.pririrex.monitor.model

/**
 * One URL of a TanxMonitorModel, as sent, retried and kept in the retry file.
 */
class TanxMonitorSingleUrlModel(val originUrl: String) : TanxMonitorModel() {
    var parent: TanxMonitorModel? = null
    var urlHash: String = ""
    var handledUrl: String = ""
    var errorCode: Int? = null
    var errorMsg: String? = null
    var retryTimes: Int = 0
    var currentDateMills: Long = 0L
    var isRetry: Boolean = false
}
