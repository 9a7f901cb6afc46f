/*
 * Plays rewarded video ads requested from JS as a JSON string, branching on the app group reported
 * by GroupUtils (G1, G7 or G10). showVideoAD drops repeated clicks and requests made while the ad
 * SDK is invalid. It then parses the JSON for the current group, builds a report map for G1 or
 * reads prompt status and need for G7 and G10, shows any pre-ad toast, and calls doShowVideoAD.
 * doShowVideoAD loads a G1710AdVideo and relays completion, exposure, skip, time-illegal and error
 * events to JS as "showVideoAdCallback". G1 success waits for a server report, while G7 and G10
 * report success directly.
 */
package com.velvidex.b.base.ad.group

import android.util.ArrayMap

import com.velvidex.b.base.ad.HToastViewG10
import com.velvidex.b.base.ad.HToastViewG7
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.base.G1710AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.SignUtils
import com.velvidex.b.base.tool.Toast
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.BuglyUtils
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import org.json.JSONObject

class G1710AdShow : AdShowBase() {

    /**
     * map is read only on G1 completion; the other parameters only drive G7 and G10 toasts, and
     * their defaults (empty toast, status 0, need 0, no withdraw prompt) mean no prompt toast is
     * shown.
     */
    private fun doShowVideoAD(
        posName: String,
        map: ArrayMap<String, Any?>?,
        toast: String? = "",
        status: Int = 0,
        need: Int = 0,
        showWithdraw: Boolean = false,
        showAdSkipToast: Boolean = true
    ) {
        MStatNew.hitAdLoadStep("showVideoAD")
        val gameActivity = GameHandler.gameActivity
        MStatNew.hitAdLoadStep("G1710AdVideo.with start")
        G1710AdVideo.with(gameActivity, posName, 0, object : IRewardVideo() {
            override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String, adTy: Int) {
                MStatNew.hitAdLoadStep("videoComplete")
                // For G1, success reaches JS only after reportLookVideo succeeds. If map is null,
                // completion sends JS nothing at all. Groups other than G1, G7 and G10 also get no
                // completion callback.
                if (GroupUtils.isG1()) {
                    if (map != null) {
                        // "num" is overwritten with the ad's ecpm. The toast keys are removed a
                        // second time, so a caller that passes a map without the filtering in
                        // showVideoAD still sends no toast data.
                        map["num"] = ecpm
                        map.remove("toastObject")
                        map.remove("toast")
                        // The signature is computed from the same ecpm string that is stored in
                        // "num", so the server can check the two against each other.
                        val sign = SignUtils.getCommonSign(ecpm.toString())
                        // The cast is unchecked. The values come from JSONObject.get, which
                        // returns JSONObject.NULL rather than a Kotlin null.
                        @Suppress("UNCHECKED_CAST")
                        MNet.reportLookVideo(sign, map as ArrayMap<String, Any>, object : MCallbackNet<Boolean>() {
                            override fun onSuccess(result: Boolean) {
                                MStatNew.hitAdLoadStep("videoComplete reportLookVideo onSuccess")
                                NativeCallJs.G1710.callVideoSuccess(
                                    "showVideoAdCallback",
                                    ecpm,
                                    sdkVersion,
                                    adid,
                                    hid
                                )
                            }

                            override fun onFailed(errorCode: Int, errorInfo: String) {
                                MStatNew.hitAdLoadStep("reportLookVideo onFailed $errorCode $errorInfo")
                                NativeCallJs.G1710.callError("showVideoAdCallback")
                            }

                        })
                    }
                } else if (GroupUtils.isG7() || GroupUtils.isG10()) {
                    NativeCallJs.G1710.callVideoSuccess(
                        "showVideoAdCallback",
                        ecpm,
                        sdkVersion,
                        adid,
                        hid
                    )
                }
            }
        }, Pos.VIDEO_TASK_VIDEO_OTHER)
            .setExposureCall { it ->
                MStatNew.hitAdLoadStep("setExposureCall")
                NativeCallJs.G1710.callAdExposure("showVideoAdCallback")

                // Example for G7 with a prompt: status 4 and toast "x" shows awardRichText("x"),
                // while status 2 shows awardEarn(2). Without a prompt, only a non-empty plain
                // toast is shown. G10 shows awardEarn(status, need) only when a prompt was
                // present.
                if (GroupUtils.isG7()) {
                    if (showWithdraw) {
                        // In the G7 path, toast comes from optString and is never null, so in
                        // practice only status chooses the branch.
                        if (status == 4 && toast != null) {
                            HToastViewG7.awardRichText(toast)
                        } else {
                            HToastViewG7.awardEarn(status)
                        }
                    } else {
                        if (!toast.isNullOrEmpty()) {
                            MToast.show(toast)
                        }
                    }
                } else if (GroupUtils.isG10()) {
                    if (showWithdraw) {
                        HToastViewG10.awardEarn(status, need)
                    }
                }

            }
            .setSkipCall {
                // G7 always shows the interrupted-reward toast on a skip, and G10 shows it only
                // when showAdSkipToast is set (the default is true). JS is told about the skip in
                // every case.
                MStatNew.hitAdLoadStep("setSkipCall $it")
                if (GroupUtils.isG7()) {
                    Toast.show("广告播放中断，奖励发放失败")
                }
                if (GroupUtils.isG10() && showAdSkipToast) {
                    Toast.show("广告播放中断，奖励发放失败")
                }
                NativeCallJs.G1710.callSkip("showVideoAdCallback", it)
            }
            .setTimeIllegalCall {
                MStatNew.hitAdLoadStep("setTimeIllegalCall")
                NativeCallJs.G1710.callError("showVideoAdCallback")
            }
            .errorCall {
                MStatNew.hitAdLoadStep("errorCall $it")
                // If exposure is no longer allowed, the configured limit message replaces the
                // generic failure toast.
                if (!MixAdManager.isCanExposure()) {
                    MToast.show(AppCache.Group.data.limitAdExposureMsg)
                } else {
                    MToast.show("视频溜走了，领取失败～")
                }
                NativeCallJs.G1710.callError("showVideoAdCallback")
                BuglyUtils.postCatchedException(Exception("视频播放失败=$it"))
            }
            .load()
    }

    override fun showVideoAD(json: String) {
        MLog.e("G1710AdShow", "json: $json")
        // Both early returns exit without any JS callback, so the JS side hears nothing for a
        // dropped request.
        if (DoubleClick.doubleClick()) {
            MStatNew.hitAdLoadStep("double click 拦截")
            return
        }

        if (!MixAdManager.adSdkIsValid()) {
            MStatNew.hitAdLoadStep("adsdk invalid 拦截[当前环境：${if (NetHost.isOffline) "线下" else "线上"}]")
            return
        }

        try {
            val jsonObject = JSONObject(json)
            if (GroupUtils.isG1()) {
                val toastObject = jsonObject.optJSONObject("toastObject")
                val posName = jsonObject.optString("posName")
                if (toastObject != null) {
                    JsCallNative.G1710.showToast(toastObject)
                }
                val map = ArrayMap<String, Any?>()
                // The loop removes the toast keys on every pass, so they are gone at the end
                // whatever order keys() yields. A toast key reached later is re-added and then
                // removed in the same pass.
                val keysObject = JSONObject(json)
                val iterator = keysObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    map[key] = keysObject.get(key)
                    map.remove("toastObject")
                    map.remove("toast")
                }
                doShowVideoAD(posName, map)

            } else if (GroupUtils.isG7()) {
                // Without a prompt, showWithdraw stays false and status 3 is never read. G7 also
                // passes an empty position name and no report map.
                var status = 3
                var need = 0
                var showWithdraw = false
                val toast = jsonObject.optString("toast")
                val prompt = jsonObject.optJSONObject("prompt")
                if (prompt != null) {
                    status = prompt.optInt("status")
                    need = prompt.optInt("need")
                    showWithdraw = true
                }

                doShowVideoAD("", null, toast, status, need, showWithdraw = showWithdraw)

            } else if (GroupUtils.isG10()) {

                // The toast is shown before the ad loads. An unknown toastType falls back to the
                // plain "toast" text. For "toastObject" with no object, nothing is shown.
                val showAdSkipToast = jsonObject.optBoolean("showAdSkipToast", true)
                val toastType = jsonObject.optString("toastType","toast")
                if (toastType == "toast"){
                    val toast = jsonObject.optString("toast")
                    HToastViewG10.showCustomToast(toast)
                }else if (toastType == "toastObject"){
                    val toastObject = jsonObject.optJSONObject("toastObject")
                    if (toastObject != null) {
                        JsCallNative.G1710.showToastG10(toastObject)
                    }
                }else{
                    val toast = jsonObject.optString("toast")
                    HToastViewG10.showCustomToast(toast)
                }
                val posName = jsonObject.optString("posName")
                var status = 0
                var need = 0
                var showWithdraw = false
                val prompt = jsonObject.optJSONObject("prompt")
                if (prompt != null) {
                    status = prompt.optInt("status")
                    need = prompt.optInt("need")
                    showWithdraw = true
                }
                doShowVideoAD(posName, null, status = status, need = need, showWithdraw = showWithdraw, showAdSkipToast = showAdSkipToast)
            }

        } catch (e: Exception) {
            // Missing fields never reach this catch, because every read uses opt*. Only malformed
            // JSON or a throwing callee ends here, and JS then receives an error on
            // "showVideoAdCallback".
            e.printStackTrace()
            MStatNew.hitAdLoadStep("Exception：$e")
            NativeCallJs.G1710.callError("showVideoAdCallback")
        }
    }
}
