/*
 * Loads a reward video ad through the shared `MixAdLoader`, shows a blocking loading dialog while
 * it waits, then shows the ad and reports the outcome through the registered callbacks. Callers
 * build an instance with `with`, attach callbacks through the chained setters, then call `load`.
 * `load` checks the exposure limit, a debug shortcut and a cool-down before `doLoad` sends the
 * request and arms `runnable` as a timeout. `handleAdLoad` retries invalid ads, and for renderType
 * 1 it tracks whether a reward was granted so that closing the ad leads to either `iRewardVideo`
 * or `skipCall`. The companion field `lastCompleteMills` carries the cool-down across instances.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.tool.JsApkUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.random.Random
import session.AdSession

/**
 * 激励视频
 */
class G1710AdVideo {
    var activity: Activity? = null
    private var mPage: String? = null
    /**
     * Called in two cases: when the cool-down blocks `load`, and when the timeout `runnable` fires
     * before any load result arrives.
     */
    var timeIllegalCall: Call? = null
        private set
    private var errorCall: DCall<String>? = null
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var exposureCall: DCall<Boolean>? = null
    private var skipCall: DCall<Int>? = null
    private var mAdPosition = 0
    internal var iRewardVideo: IRewardVideo? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Reset to false before each ad is shown and set true by the listener's onReward; on close it
     * picks the reward path or the skip path.
     */
    internal var onReward = false
    private var mPosId = 0
    /**
     * Bound to the main looper, so the timeout and the delayed retry run on the UI thread, where
     * the dialog is touched.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    var timeout = false
    /**
     * Counts consecutive retries caused by invalid ads; it is reset to 0 on a valid or null
     * result, and again when the retries run out.
     */
    private var gdtRetryCount = 0
    /**
     * Cleared at the start of every `doLoad` and set by both load callbacks; `runnable` checks it
     * to tell a real timeout from a late tick.
     */
    var hasLoadFinished = false

    fun showLoadingDialog(activity: Activity, skipWhenShowing: Boolean) {
        // With skipWhenShowing, a dialog that is already visible is kept, so a delayed retry does
        // not close and reopen it.
        if (skipWhenShowing && alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        dismissLoadingDialog()
        val alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        try {
            alertDialog.apply {
                window?.apply {
                    // An empty ColorDrawable makes the window background transparent, so only the
                    // loading layout is visible.
                    setBackgroundDrawable(ColorDrawable())
                }
                setCancelable(false)
                // AlertDialog installs its own layout when it is first shown, so the custom view
                // is set after show() to replace that layout.
                show()
                setContentView(R.layout.loading_alert)
                setCanceledOnTouchOutside(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is stored even when setup threw, so `dismissLoadingDialog` can still try to
        // close it.
        this.alertDialog = alertDialog
    }

    fun showLoadingDialog(activity: Activity) {
        showLoadingDialog(activity, false)
    }

    /**
     * showDialog is true only for the delayed retry, which keeps the existing dialog instead of
     * recreating it.
     */
    private fun doLoad(isRetry: Boolean, showDialog: Boolean): G1710AdVideo {
        hasLoadFinished = false
        activity?.let { showLoadingDialog(it, showDialog) }

        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()

        MStatNew.hitAdLoadStep("G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry")
        MStatNew.hitAdLoadStatistics(
            1,
            1,
            "G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry"
        )

        // Both callbacks set hasLoadFinished and remove the timeout. A result that arrives in time
        // therefore stops `timeIllegalCall` from firing.
        MixAdLoader.getInstance().loadVideo(config, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    2,
                    "激励视频加载成功",
                    cAdData?.config?.posId.toString(),
                    cAdData?.adType.toString()
                )
                // Falls back to a fresh session when the ad carries none, so stage logging still
                // works for null data.
                val adSession = cAdData?.adSession ?: AdSession("cocosLoadVideo")

                adSession.stage("G1710AdVideo(onAdLoad):renderType=${cAdData?.renderType},adType=${cAdData?.adType},isRetry=$isRetry")
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                handleAdLoad(adSession, cAdData)
            }

            // A load failure is not retried: the dialog is closed and the failure text goes
            // straight to errorCall.
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    5
                )
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }
        })

        // adTimeout is in seconds, so 8 becomes 8000 ms. If the loader answers synchronously,
        // removeCallbacks runs before this post; the runnable then still fires but does nothing
        // because hasLoadFinished is already true.
        handler.postDelayed(runnable, AppCache.Group.data.adTimeout * 1000L)
        return this
    }

    /**
     * Branches three ways. A null or valid ad continues. An invalid ad with retries left is
     * removed from the cache and reloaded. An invalid ad with retries exhausted goes to errorCall.
     * For example, with retryCount() = 2, the first two invalid ads trigger reloads (count 1, then
     * 2), and the third ends with "cAdData invalid".
     */
    internal fun handleAdLoad(adSession: AdSession, cAdData: CAdVideoData<*>?) {
        if (cAdData == null || cAdData.isAdEntityValid) {
            gdtRetryCount = 0
        } else if (gdtRetryCount < MixAdManager.retryCount()) {
            ++gdtRetryCount
            adSession.stage("handleAdLoad(isAdEntityValid=false)")
                .record(3003, "无效的广告,重试第$gdtRetryCount 次")
                .send()
            MStatNew.hitAdLoadStep("handleAdLoad 无效的广告 重试第$gdtRetryCount 次")
            MixAdCacheManager.getInstance().removeInvalidData(cAdData)

            // When sdkVersion starts with "2.2", the retry waits 700 ms and keeps the current
            // dialog; otherwise it reloads immediately and the dialog is recreated.
            if (MixAdManager.sdkVersion.startsWith("2.2")) {
                handler.postDelayed({ doLoad(true, true) }, 700L)
            } else {
                doLoad(true, false)
            }
            return
        } else {
            gdtRetryCount = 0
            dismissLoadingDialog()
            adSession.stage("handleAdLoad(isAdEntityValid=false)")
                .record(3004, "errorCall.back,无效的广告,重试结束")
                .send()
            MLog.d("handleAdLoad 无效的广告 手动移除后 重试结束")
            errorCall?.back("cAdData invalid")
            return
        }
        MStatNew.hitAdLoadStep(
            "loadVideo handleAdLoad " + (cAdData == null) + " " +
                    cAdData?.renderType + " | " +
                    cAdData?.adType + " | " +
                    cAdData?.config?.originalEcpm + " |" +
                    cAdData?.config?.coef + "|" +
                    cAdData?.config?.coefEcpm + "| " + cAdData?.adEntity
        )
        // The dialog is closed once a result is accepted, before any ad is shown.
        dismissLoadingDialog()
        if (cAdData == null) {
            adSession.stage("handleAdLoad(cAdData==null)")
                .record(3005, "errorCall.back,cAdData==null")
                .send()
            errorCall?.back("cAdData==null")
            return
        } else {
            onReward = false
            // successCall receives every non-null ad except renderType 2; for those ads the caller
            // only hears errorCall below.
            if (cAdData.renderType != 2) {
                successCall?.back(cAdData)
            }
        }

        val mActivity = activity
        // renderType 1: native, 2: h5
        if (cAdData.renderType == 1) {
            adSession.stage("G1710AdVideo:startShow, mActivity=$mActivity, valid=${cAdData.isAdEntityValid}")
                .record(3100, "AdRenderType.NATIVE=true")
                .send()

            MStatNew.hitAdLoadStatistics(1, 3)

            // The listener is set before showAd, so the show, reward and close events of this ad
            // reach it.
            cAdData.setRewardAdListener(object : RewardVideoAdListener {

                override fun onVideoComplete() {
                    MStatNew.hitAdLoadStep("onVideoComplete")
                }

                override fun onReward(adInfo: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onReward")
                    onReward = true
                }

                override fun onDownLoading(p0: Long, p1: Long) {
                    MStatNew.hitAdLoadStep("onDownLoading")
                }

                override fun onDownloadFinished() {
                    MStatNew.hitAdLoadStep("onDownloadFinished")
                }

                override fun onDownloadStart() {
                    MStatNew.hitAdLoadStep("onDownloadStart")
                }

                // With a reward, iRewardVideo gets coefEcpm converted by toInt, adid, the SDK
                // version and hid (or an empty string), and the time is recorded. Without one,
                // skipCall gets the same ecpm and the ad is reported through hit.
                override fun onAdClose() {
                    MStatNew.hitAdLoadStep("onAdClose $onReward")
                    if (onReward) {
                        iRewardVideo?.videoComplete(
                            cAdData.config.coefEcpm.toInt(),
                            cAdData.config.adid,
                            MixAdManager.sdkVersion,
                            cAdData.config.hid ?: ""
                        )
                        // Stored in the companion object, so the cool-down in `load` applies to
                        // every instance in the process.
                        lastCompleteMills = System.currentTimeMillis()
                    } else {
                        skipCall?.back(cAdData.config.coefEcpm.toInt())
                        hit(cAdData)
                    }
                }

                override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onDownloadNotInstall")
                    apkEntity?.let {
                        JsApkUtils.notifyApkEntity(
                            "ad#notify_download_not_install", it
                        )
                    }
                }

                override fun onSkipped() {
                    MStatNew.hitAdLoadStep("onSkipped")
                }

                override fun onAdClick(adInfoEntity: AdInfoEntity?) {
                    MStatNew.hitAdLoadStep("onAdClick")
                }

                override fun onInstalled(apkEntity: ApkEntity?) {
                    MStatNew.hitAdLoadStep("onInstalled")
                    JsApkUtils.notifyOpenApp(apkEntity)
                }

                override fun onAdShow() {
                    MStatNew.hitAdLoadStatistics(
                        1,
                        4,
                        "激励视频曝光",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    adSession.stage("onAdShow").record(3101, "onAdShow").send()
                    exposureCall?.back(true)
                }

                // Reports exposure exactly like onAdShow; if both are delivered for one ad,
                // exposureCall receives true twice.
                override fun onAdShowV2(reason: String?, hitId: String?, isReward: Boolean) {
                    MStatNew.hitAdLoadStatistics(
                        1,
                        4,
                        "激励视频曝光",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    adSession.stage("onAdShowV2").record(3102, "onAdShowV2").send()
                    exposureCall?.back(true)
                }
            })

            // Uses the nullable activity field; mActivity above is only used in the log text.
            cAdData.showAd(activity)
        } else if (cAdData.renderType == 2) {
            adSession.stage("G1710AdVideo(onAdLoad)").record(3002, "AdRenderType.NATIVE=false").send()

            MStatNew.hitAdLoadStep("error")
            errorCall?.back("error")
        } else {
            adSession.stage("G1710AdVideo(onAdLoad)").record(3002, "AdRenderType.NATIVE=false").send()
        }
    }

    fun dismissLoadingDialog() {
        if (alertDialog != null && alertDialog != null) {
            try {
                alertDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The field is cleared even if dismiss threw, so the next `showLoadingDialog` starts
        // fresh.
        alertDialog = null
    }

    /**
     * Called only when an ad closes without a reward.
     */
    fun hit(ad: CAdVideoData<*>) {
        MixAdManager.hit(ad.adType, ad.config)
    }

    /**
     * Each setter stores its callback, where null clears it, and returns this so calls can be
     * chained after `with`.
     */
    fun errorCall(errorCall: DCall<String>?): G1710AdVideo {
        this.errorCall = errorCall
        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): G1710AdVideo {
        this.successCall = successCall
        return this
    }

    fun setExposureCall(exposureCall: DCall<Boolean>?): G1710AdVideo {
        this.exposureCall = exposureCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): G1710AdVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    fun setSkipCall(skipCall: DCall<Int>?): G1710AdVideo {
        this.skipCall = skipCall
        return this
    }

    /**
     * Checks run in order: limitLoad, then the cool-down, then the request. A lastCompleteMills of
     * 0 means nothing has been completed yet, so there is no cool-down.
     */
    fun load(): G1710AdVideo {
        MStatNew.hitAdLoadStep("AdVideo load")

        if (limitLoad()) {
            return this
        }

        val period = System.currentTimeMillis() - lastCompleteMills
        val scanVideoLimit = AppCache.Group.data.scanVideoLimit
        if (lastCompleteMills != 0L && period <= scanVideoLimit * 1000) {
            // Integer division floors the elapsed time. With scanVideoLimit 30 and 12.5 s since
            // the last completion, 12500 ≤ 30000, so the wait shown is 30 − 12 = 18 seconds.
            val remainSecond = scanVideoLimit - period / 1000
            MToast.show("不能频繁观看视频，请于${remainSecond}秒后重试")
            MStatNew.hitAdLoadStep("不能频繁观看视频，请于 ${remainSecond}秒后重试")

            timeIllegalCall?.back()
            return this
        }

        MStatNew.hitAdLoadStatistics(1, 11, "G1710AdVideo SdkAdLoader.loadVideo")
        AdSession("cocosLoadVideo").record(10000, "G1710AdVideo loadVideo").send()

        return doLoad(false, false)
    }

    /**
     * Returns true when loading must stop. That happens when exposure is disallowed, which sends a
     * reason to errorCall, or when the debug skip grants the reward at once without any ad.
     */
    private fun limitLoad(): Boolean {
        if (!MixAdManager.isCanExposure) {
            MLog.e("曝光限制了")
            MStatNew.hitAdLoadStep("曝光限制了 isCanExposure:${MixAdManager.isCanExposure}")
            errorCall?.back("曝光限制")
            return true
        }

        //  是否 debug 模式
        if (BaseApp.isDebug() && MStore.getBoolean("key_debug_ad_skip", false)) {
            // The stored ecpm defaults to 100; a stored -1 switches to a random value from 0 to
            // 99.
            val ecpm = MStore.getInt("key_debug_ad_skip_ecpm", 100).takeIf {
                it != -1
            } ?: Random.nextInt(100)
            iRewardVideo?.videoComplete(ecpm, 0, MixAdManager.sdkVersion, "")
            return true
        }

        return false
    }

    /**
     * Fires after the configured timeout and acts only if no result has come yet. It does not
     * cancel the request, so a late result still goes through `handleAdLoad`.
     */
    val runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    companion object {
        /**
         * Stays 0 until the first rewarded close; it lives in memory only and is shared by all
         * instances.
         */
        var lastCompleteMills = 0L

        @JvmStatic
        fun with(activity: Activity, page: String?, adPosition: Int, iRewardVideo: IRewardVideo?, posId: Int): G1710AdVideo {
            val ad = G1710AdVideo()
            ad.activity = activity
            ad.mPage = page
            ad.mAdPosition = adPosition
            ad.iRewardVideo = iRewardVideo
            ad.mPosId = posId
            return ad
        }
    }
}
