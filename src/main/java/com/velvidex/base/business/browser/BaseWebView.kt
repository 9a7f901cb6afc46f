package com.velvidex.base.business.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The browser's web view (layout activity_browser, browser_web); BrowserActivity sets it up.
 */
class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
