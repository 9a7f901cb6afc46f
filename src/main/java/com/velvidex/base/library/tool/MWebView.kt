package com.velvidex.base.library.tool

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
     * The user agent is read from a fresh WebView on the main thread and then cached. runBlocking
     * holds the caller until it is done, and a blank or failed result is fetched again on the next
     * call.
     */
    fun ua(): String? {
        if (ua.isNullOrBlank()) {
            try {
                runBlocking {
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
