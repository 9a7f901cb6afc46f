package com.pririrex.monitor.utils

import android.util.Log

internal class LogUtil {
    companion object {
        fun d(tag: String, method: String, msg: String) {
            Log.d(tag, "$method: $msg")
        }
    }
}
