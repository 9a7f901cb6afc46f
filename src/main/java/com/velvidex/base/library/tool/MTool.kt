package com.velvidex.base.library.tool

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.velvidex.base.business.base.BaseApp

/**
 * Device state the requests report (VPN/proxy in use, network reachable) and the clipboard.
 */
object MTool {

    private fun connectivity(): ConnectivityManager? =
        BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * True when the active network goes through a VPN or a proxy is set.
     */
    fun useVpn(): Boolean {
        val proxyHost = System.getProperty("http.proxyHost")
        if (!proxyHost.isNullOrEmpty()) return true
        val cm = connectivity() ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    fun isNetworkAvailable(): Boolean {
        val cm = connectivity() ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun copy(text: String) {
        val cm = BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        cm?.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
