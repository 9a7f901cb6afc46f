/*
 * Holds app-wide settings read once from a string map and routes a launch activity into
 * H5Activity. init must run before enterA; otherwise enterA only logs an error and returns. On
 * first open a privacy dialog gates the move: accepting records that the app has been opened and
 * starts H5Activity. Declining only finishes the activity, so the dialog appears again on the next
 * launch.
 */
package com.velvidex.config

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import com.velvidex.a.H5Activity
import com.velvidex.a.privacy.MarketMStore
import com.velvidex.a.privacy.PrivacyDialogA
import java.util.HashMap

object LibA {
    @JvmStatic
    var application: Application? = null
    @JvmStatic
    var userAgreementUrl: String? = null
    @JvmStatic
    var userPrivacyUrl: String? = null
    @JvmStatic
    var appVersion: String? = null
    @JvmStatic
    var marketChannel: String? = null
    private var isInitA = false

    fun init(app: Application, map: HashMap<String, String>) {
        LibA.application = app
        // A key missing from the map leaves the matching field null.
        userAgreementUrl = map["userAgreementUrl"]
        userPrivacyUrl = map["userPrivacyUrl"]
        appVersion = map["appVersion"]
        marketChannel = map["marketChannel"]
        isInitA = true
    }

    fun enterA(activity: Activity) {
        if (!isInitA) {
            Log.e("LibA", "请先初始化 lib_a")
            return
        }
        val isFirstOpen = MarketMStore.getBoolean("APP_FIRST_OPEN", true)
        if (isFirstOpen) {
            PrivacyDialogA(activity).setListener {
                if (it) {
                    MarketMStore.putBoolean("APP_FIRST_OPEN", false)
                    activity.startActivity(Intent(activity, H5Activity::class.java))
                }
                // The activity finishes on both answers, so the launcher never stays on screen
                // behind the dialog result.
                activity.finish()
            }.show()
        } else {
            activity.startActivity(Intent(activity, H5Activity::class.java))
            activity.finish()
        }
    }
}
