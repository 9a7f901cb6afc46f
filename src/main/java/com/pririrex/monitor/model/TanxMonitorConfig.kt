package com.pririrex.monitor.model

/**
 * Monitor settings: enableOffline keeps the retry queue and the success hashes in files,
 * enableRetry queues failed URLs, maxRetryTimes is how often a queued URL is sent again.
 */
class TanxMonitorConfig(
    var enableOffline: Boolean,
    var enableRetry: Boolean,
    var maxRetryTimes: Int
)
