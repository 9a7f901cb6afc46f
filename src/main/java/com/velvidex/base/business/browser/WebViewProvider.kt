package com.velvidex.base.business.browser

import android.content.Context
import android.os.Build

/**
 * Whether files handed to other apps go as content:// URIs of the app's FileProvider
 * ("<package>.websdk.fileprovider"): from Android 7, where file:// URIs are refused, when the
 * provider is declared.
 */
object WebViewProvider {
    fun useFileProvider(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            context.packageManager.resolveContentProvider(context.packageName + ".websdk.fileprovider", 0) != null
}
