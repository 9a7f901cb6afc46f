package com.pririrex.monitor.utils

/** The answer to a monitor request: HTTP status (0 when the request failed), message and body. */
class TanxResponse(val code: Int, val message: String, val body: String)
