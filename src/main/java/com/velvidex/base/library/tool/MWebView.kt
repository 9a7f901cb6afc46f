package com.velvidex.base.library.tool

import android.os.Looper
import android.webkit.WebView

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object MWebView {

    private var ua: String? = ""

    /**
     * The user agent is read from a fresh WebView on the main thread and then cached. Off the main
     * thread, runBlocking holds the caller until it is done, and a blank or failed result is
     * fetched again on the next call.
     */
    fun ua(): String? {
        if (ua.isNullOrBlank()) {
            try {
                // On the main thread itself, waiting for it would never end: read the UA in place.
                if (Looper.getMainLooper().isCurrentThread) {
                    ua = WebView(BaseApp.instance).settings.userAgentString
                } else runBlocking {
                    withContext(Dispatchers.Main) {
                        val d = WebView(BaseApp.instance)
                        ua = d.settings.userAgentString
                    }
                }
            } catch (e: Exception) {
                MLog.e("ua get error Exception:$e")
                MStatNew.hitOtherError("ua get error Exception:$e")
            }
        }
        return ua
    }

}
