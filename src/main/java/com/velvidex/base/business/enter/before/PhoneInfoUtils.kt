package com.velvidex.base.business.enter.before

import android.app.Activity
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.stat.MStatNew
import org.json.JSONObject

/**
 * Reports the phone's make, system, screen and network (phoneInfo stat); StepBStart runs it when
 * the app is locked.
 */
object PhoneInfoUtils {

    fun init(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val info = JSONObject()
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("manufacturer", Build.MANUFACTURER)
            .put("sdkInt", Build.VERSION.SDK_INT)
            .put("release", Build.VERSION.RELEASE)
            .put("screen", "${metrics.widthPixels}x${metrics.heightPixels}@${metrics.densityDpi}")
            .put("operator", telephony?.networkOperatorName ?: "")
            .put("emulator", MEmulator.isEmulator())
            .put("vpn", MTool.useVpn())
        MStatNew.hitPhoneInfo(info.toString())
    }
}
