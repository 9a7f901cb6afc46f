/*
 * Shows a screen insert ad on the game activity's UI thread when JS asks for one, taking the
 * position name from the request JSON. Each ad event (exposure, success, user close, error) is
 * forwarded to JS under the "screenAdsCallBack" name. Subclasses inherit this behavior unchanged.
 * A request that cannot be parsed, or an ad setup that throws, also reaches JS as an error on that
 * same callback.
 */
package com.velvidex.b.base.ad.group

import android.text.TextUtils

import com.meltezo.base.sdk.util.Ui
import com.velvidex.b.base.MParams
import com.velvidex.b.base.ad.base.G1710AdInsert
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.library.tool.stat.MStatNew

import org.json.JSONObject

abstract class AdShowBase :IAdShow {
    override fun showScreenAds(json: String) {
        val gameActivity = GameHandler.gameActivity
        gameActivity.runOnUiThread {
            try {
                val posName = JSONObject(json).optString("posName")
                // optString returns "" for a missing key, so both "{}" and an empty posName load
                // under the position "none".
                val posName2 = if (TextUtils.isEmpty(posName)) "none" else posName
                MStatNew.hitAdLoadStep("showScreenAds AdScreen.with")
                G1710AdInsert.with(gameActivity,posName2,0, Pos.SCREEN_ADS,Ui.pxToDp(Ui.getScreenWidth()) - 60,400 )
                    .exposureCall {
                        NativeCallJs.G1710.callAdExposure("screenAdsCallBack")
                    }
                    .successCall {
                        MStatNew.hitAdLoadStep("successCall")
                        NativeCallJs.G1710.callSuccess("screenAdsCallBack")
                    }
                    .setClickClose {
                        MStatNew.hitAdLoadStep("setClickClose")
                        // A user close has no dedicated NativeCallJs helper here, so it is sent
                        // through callJsFunction with a params object whose result is
                        // "screen_close".
                        val params = MParams.with().put("result","screen_close").params
                        NativeCallJs.G1710.callJsFunction("screenAdsCallBack", params.toString())
                    }
                    .errorCall {
                        MStatNew.hitAdLoadStep("errorCall")
                        NativeCallJs.G1710.callError("screenAdsCallBack")
                    }
                    .load()

            } catch (e: Exception) {
                // This catch runs on the UI thread inside the runnable, so malformed JSON still
                // gives JS an error callback instead of crashing.
                val msg = e.message
                MStatNew.hitAdLoadStep("Exception：$msg")
                NativeCallJs.G1710.callError("screenAdsCallBack")
            }
        }
    }
}
