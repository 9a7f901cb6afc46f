/*
 * Shows interstitial and rewarded video ads and sends the outcomes to the JavaScript side.
 * Interstitials must pass three checks first: the app is in the foreground, the server flag allows
 * them, and the ad SDK is ready. A stored skip counter then decides whether to load an ad now or
 * just count a skip. When a rewarded video completes, it is reported to the server with a signed
 * ecpm, and the reply or error reaches NativeCallJs.G5.callback as a ResultCall under the caller's
 * function name.
 */
package com.velvidex.b.base.ad.group

import android.app.Activity
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.base.G5AdInsert
import com.velvidex.b.base.ad.base.G5AdVideo
import com.velvidex.b.base.ad.base.TipList
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.SignUtilsG5
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import org.json.JSONObject

class G5AdShow {
    /**
     * Holds the latest interstitial so its errorCall can destroy it; each load replaces it.
     */
    private var insertAd: G5AdInsert? = null
    /**
     * G5插屏广告已跳过次数
     */
    private var insertAdSkipNum: Int
        get() {
            // Every get and set goes through MStore rather than a field, and the count reads as 0
            // when the key is absent.
            return MStore.getInt("key_ad_insert_skip_num", 0)
        }
        private set(value) {
            MStore.putInt("key_ad_insert_skip_num", value)
        }

    /**
     * 记录跳过插屏广告操作
     */
    private fun recordInsertAdSkip() {
        // Reads the stored count and writes back one more.
        insertAdSkipNum += 1
    }

    /**
     * 清空插屏广告跳过次数计数器
     */
    private fun resetInsertSkipNum() {
        insertAdSkipNum = 0
    }

    /**
     * 插屏广告
     */
    fun showInsertAd(activity: Activity, showNow: Boolean) {
        // If any of these checks fails, the method logs a stat step and returns before the skip
        // counter is read or changed.
        if (!GameHandler.onAppActivityFronted) {
            MStatNew.hitAdLoadStep("拦截 非前台--不显示插屏")
            MLog.d("非前台--不显示插屏")
            return
        }
        if (!AppCache.Group.data.showInsertAd) {
            MStatNew.hitAdLoadStep("拦截 接口下发数据--不显示插屏")
            MLog.d("接口数据--不显示插屏 showInsertAd=false")
            return
        }
        if (!MixAdManager.adSdkIsValid()) {
            MStatNew.hitAdLoadStep("拦截 sdk尚未初始化完成")
            MLog.d("sdk尚未初始化完成")
            return
        }
        // 插屏广告计数器
        val cur = insertAdSkipNum
        val target = AppCache.Group.data.insertSkipTimes
        MLog.d("插屏广告：阈值：$target 当前：$cur")
        MStatNew.hitAdLoadStep("插屏广告是否立即显示：${showNow} 阈值：$target 当前：$cur")
        // With target 2 and a starting count of 0, the first three calls only raise the count to
        // 1, 2 and 3; the fourth sees 3 > 2, loads and resets, so an ad loads on every fourth
        // call. A showNow call loads at once and also resets the count.
        if (showNow || cur > target) {
            val adIds = AppCache.Group.data.adIds
            insertAd = G5AdInsert.with(
                activity,
                "游戏主页",
                0,
                NativeCallJs.G5.frameLayout,
                adIds.insert,
                350,
                650,
            )
                .errorCall { errorInfo ->
                    insertAd?.destroy()
                }
                .exposureCall {}
                .load()
            // The reset runs as soon as load() is called, so a later failure in errorCall still
            // counts as a shown ad for the skip logic.
            resetInsertSkipNum()
        } else {
            recordInsertAdSkip()
        }
    }

    /**
     * Payload for NativeCallJs.G5.callback: result is "success", "fail" or "skip", and value
     * carries the ecpm only on success.
     */
    data class ResultCall(
        var result: String,
        var redBag: Int? = 0,
        var gold: Int? = 0,
        var value: Int? = 0,//广告价值
        var saving: Int? = 0,//省钱
        var param: JSONObject = JSONObject(),
    )

    /**
     * @param videoFrom 用于extraParam,区分激励视频类型
     * @param adPosition G5广告位置（令牌Code）
     */
     fun showVideoAD(
         function: String,
         activity: Activity,
         videoFrom: String,
         adPosition: Int,
         posId: Int,
         position: Int,
         toast: TipList? = null,
    ) {
        /**
         * Unlike showInsertAd, there is no foreground or server-flag check here, and this early
         * return sends no callback to function.
         */
        if (!MixAdManager.adSdkIsValid()) {
            MStatNew.hitAdLoadStep("sdk尚未初始化完成")
            MLog.d("sdk尚未初始化完成")
            return
        }
        G5AdVideo.with(
            activity,
            videoFrom,
            adPosition,
            posId,
            object : IRewardVideo() {
                /**
                 * @param adTy 广告类型
                 */
                override fun videoComplete(
                    ecpm: Int,
                    adid: Int,
                    sdkVersion: String,
                    hid: String,
                    adTy: Int,
                ) {
                    // 上报看视频
                    MNet.reportLookVideoG5(
                        SignUtilsG5.getSign(ecpm),
                        position,
                        adTy,
                        object : MCallbackNet<AdReward>() {
                            // The server's reward fills redBag, the video's ecpm becomes value,
                            // and saving and param come from the server reply.
                            override fun onSuccess(result: AdReward) {
                                MLog.d("G5AdShow", "videoComplete onSuccess: $result")
                                NativeCallJs.G5.callback(
                                    ResultCall(
                                        "success",
                                        result.reward,
                                        result.gold,
                                        ecpm,//广告价值
                                        result.saving,//省钱
                                        result.param,
                                    ), function
                                )
                            }

                            // A network failure after a fully watched video is reported as "fail",
                            // just like a playback error.
                            override fun onFailed(errorCode: Int, errorInfo: String) {
                                NativeCallJs.G5.callback(
                                    ResultCall("fail", value = 0, saving = 0),
                                    function
                                )
                            }

                        })
                }
            },
            toast,
        )
            .errorCall { errorMessage ->
                // 有一部分广告跳过不回调 视频未完成播放
                if (ShellConfigUtils.isNeedSkipCallbackG5()) {
                    // The error text must match this message exactly; only then, and only when the
                    // shell config enables it, is the outcome reported as "skip".
                    if (errorMessage == "未完成播放") {
                        NativeCallJs.G5.callback(ResultCall("skip", value = 0, saving = 0), function)
                    } else {
                        NativeCallJs.G5.callback(ResultCall("fail", value = 0, saving = 0), function)
                    }
                } else {
                    // Without that config flag, every error, including unfinished playback, is
                    // reported as "fail".
                    NativeCallJs.G5.callback(ResultCall("fail", value = 0, saving = 0), function)
                }

            }.exposureCall {
            }
            .load()
    }
}
