package com.velvidex.base.library.tool

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.VibrationEffect
import android.os.Vibrator
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.business.base.BaseApp

/**
 * Device state the requests report (VPN/proxy in use, network reachable), the clipboard and the
 * vibrator.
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

    /**
     * Vibrates once per duration (ms) at the amplitude of the same index (1..255, 0 = still; an
     * amplitude missing or, for a single pulse, 0 means the device default). The callback gets
     * false when there is no vibrator or nothing to play.
     */
    fun vibratePhone(activity: Activity, durations: LongArray, amplitudes: IntArray, callback: MCallBackResult<Boolean>) {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator == null || !vibrator.hasVibrator() || durations.none { it > 0 }) {
            callback.onResult(false)
            return
        }
        try {
            val amps = IntArray(durations.size) { amplitudes.getOrNull(it)?.coerceIn(0, 255) ?: VibrationEffect.DEFAULT_AMPLITUDE }
            val effect = if (durations.size == 1) {
                VibrationEffect.createOneShot(durations[0], if (amps[0] > 0) amps[0] else VibrationEffect.DEFAULT_AMPLITUDE)
            } else {
                VibrationEffect.createWaveform(durations, amps, -1)
            }
            vibrator.vibrate(effect)
            callback.onResult(true)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onResult(false)
        }
    }
}
