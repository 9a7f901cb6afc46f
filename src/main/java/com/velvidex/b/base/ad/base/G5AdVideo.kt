/*
 * Loads and shows one rewarded video ad per instance through MixAdLoader, gating each attempt on a
 * daily exposure cap, a pending-request window, SDK readiness and a short cooldown after the last
 * rewarded close. Callers build an instance with with(), attach success, error and exposure
 * callbacks, then call load(), which runs those checks before doLoad() sends the request. The
 * companion flags onVideo, lastRequestMills and lastCompleteMills are shared by all instances, so
 * one in-flight request or recent reward blocks every caller. After loading, a listener tracks
 * whether onReward fired since the latest show and pays the IRewardVideo listener only on a close
 * that follows it.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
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
import com.velvidex.b.base.tool.SpanUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.random.Random
import session.AdSession

class G5AdVideo {

    /**
     * Shared across instances: onVideo stays true from doLoad() until a failure, a late load or a
     * handled close, and load() treats it as stale once timeOut ms have passed since
     * lastRequestMills. timeOut is read from AppCache once, on first access, and kept for the life
     * of the process.
     */
    companion object {
        private const val TAG = "G5AdVideo"

        /**
         * 构造视频广告
         */
        fun with(
            activity: Activity?, page: String?, adPosition: Int, posId: Int,
            iRewardVideo: IRewardVideo?, toast: TipList? = null
        ): G5AdVideo {
            // Fields are set directly; a null activity makes a later load() return null without
            // sending any request.
            val g5AdVideo = G5AdVideo()
            g5AdVideo.mActivity = activity
            g5AdVideo.mPage = page
            g5AdVideo.mAdPosition = adPosition
            g5AdVideo.iRewardVideo = iRewardVideo
            g5AdVideo.mToast = toast
            g5AdVideo.mPosId = posId
            return g5AdVideo
        }

        /**
         * 广告，是否正在加载
         */
        var onVideo: Boolean = false

        /**
         * 记录最后一次请求视频广告的时间
         */
        var lastRequestMills: Long = 0

        /**
         * 记录最后一次播放视频广告的时间
         */
        var lastCompleteMills: Long = 0

        /**
         * 获取视频广告请求超时时间
         */
        val timeOut by lazy { AppCache.Group.data.videoTimeout }
    }

    private var mActivity: Activity? = null
    private var mPage: String? = null
    private var mAdPosition: Int = 0
    private var mPosId: Int = 0
    /**
     * Optional styled toast lines shown after a successful load; null means no toast.
     */
    private var mToast: TipList? = null
    private var iRewardVideo: IRewardVideo? = null

    /**
     * 加载成功回调
     */
    private var successCall: DCall<CAdVideoData<*>>? = null

    /**
     * 加载失败回调
     */
    private var errorCall: DCall<String>? = null

    /**
     * 广告曝光回调
     */
    private var exposureCall: DCall<Boolean>? = null

    /**
     * 非法点击回调
     */
    private var timeIllegalCall: Call? = null

    /**
     * 记录启动时间
     */
    private var startTimeStamp = 0L

    /**
     * Per-instance flag: onReward sets it and each show callback clears it, so onAdClose pays out
     * only when a reward arrived after the latest show.
     */
    @Volatile
    private var shouldReward = false

    /**
     * 注入成功回调
     */
    fun successCall(call: DCall<CAdVideoData<*>>): G5AdVideo {
        successCall = call
        return this
    }

    /**
     * 注入错误回调
     */
    fun errorCall(call: DCall<String>): G5AdVideo {
        errorCall = call
        return this
    }

    /**
     * 注入成功展示回调
     */
    fun exposureCall(call: DCall<Boolean>): G5AdVideo {
        exposureCall = call
        return this
    }

    /**
     * 加载
     */
    fun load(): G5AdVideo? {
        // Checks run in this order and each failing one returns this; only the cooldown branch
        // also calls errorCall, so the cap and pending-request exits are silent to callers.
        if (!MixAdManager.isCanExposure) {
            MToast.show("今日观看视频数已达上限，请明日再来~")
            return this
        }
        // 如果已有广告被请求，并且未达到 缓存时间，则提示用户，退出。
        if (onVideo) {
            // Example with timeOut 10000: a request at t=0 blocks a load at t=4000, while a load
            // at t=12000 clears the flag and carries on.
            if ((System.currentTimeMillis()) - lastRequestMills < timeOut) {
                MToast.show("广告加载中请稍后再试~")
                return this
            } else {
                onVideo = false
            }
        }
        if (!MixAdManager.adSdkIsValid()) {
            MToast.showDebug("初始化未完成")
            return this
        }
        // FIXME: 测试免广告
        if (BaseApp.isDebug()) {
            // Debug-only bypass: reports completion straight to iRewardVideo without loading,
            // using the stored ecpm (default 100, or a random 0 to 99 when stored as -1); it
            // leaves onVideo and lastCompleteMills alone, so no cooldown follows it.
            val debugAdSkip = MStore.getBoolean("key_debug_ad_skip", false)
            if (debugAdSkip) {
                var skipEcpm = MStore.getInt("key_debug_ad_skip_ecpm", 100)
                if (skipEcpm == -1) {
                    skipEcpm = Random.nextInt(100)
                }
                iRewardVideo?.videoComplete(skipEcpm, 0, MixAdManager.sdkVersion, "")
                return this
            }
        }
        // 如果广告没在被请求，并且在3秒内点击广告，提示用户，退出
        val interval = (System.currentTimeMillis()) - lastCompleteMills
        // The cooldown counts only from a rewarded close, since lastCompleteMills is set nowhere
        // else and 0 means none yet. Seconds shown use integer division: interval 1500 gives 3 - 1
        // = 2, interval 2999 gives 1, and interval 3000 gives 0.
        if (lastCompleteMills != 0L && interval <= 3000) {
            MToast.show("不能频繁观看视频，请于" + 3
                .minus(interval / 1000)
                .toString() + "秒后重试")
            errorCall?.back("频繁观看视频")
            timeIllegalCall?.back()
            return this
        }
        // 开始加载广告
        MStatNew.hitAdLoadStatistics(1, 11, "G5 AdVideo")
        AdSession("cocosLoadVideo")
            .track(10000, "G5AdVideo loadVideo").send()
        return doLoad()
    }

    /**
     * 加载
     */
    private fun doLoad(): G5AdVideo? {
        // Without an activity nothing is requested and null is returned, leaving onVideo
        // unchanged.
        if (mActivity !== null) {
            val videoConfig: BaseAdRequestConfig = BaseAdRequestConfig.Builder()
                .setRequestPosId(mPosId)
                .setGoldPostion(false)
                .setAdPage(mPage)
                .setPosition(mAdPosition)
                .build()
            // 开始加载视频广告
            onVideo = true
            // onVideo and both timestamps are set before the request, so the pending check in
            // load() and the late-load check in onAdLoad measure from the same moment.
            startTimeStamp = System.currentTimeMillis()
            lastRequestMills = startTimeStamp
            MStatNew.hitAdLoadStatistics(1, 1, "AdVideo")
            MixAdLoader.getInstance().loadVideo(videoConfig, object : AdCallBack<CAdVideoData<*>> {
                override fun onAdLoad(cAdData: CAdVideoData<*>) {
                    /**
                     加载成功，开始
                     **/
                    MStatNew.hitAdLoadStatistics(
                        1,
                        2,
                        "激励视频加载成功",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    // Falls back to a fresh session when the ad carries none, so the logging below
                    // always has one.
                    var adSession = cAdData.adSession
                    if (adSession == null) {
                        adSession = AdSession("cocosLoadVideo")
                    }
                    adSession.log("G5AdVideo(onAdLoad):renderType=${cAdData.renderType},adType=${cAdData.adType}")
                    // 加载超时，退出
                    val delayMills = System.currentTimeMillis() - startTimeStamp
                    // An ad that arrives after timeOut ms is dropped without showing; errorCall
                    // runs here directly rather than through runOnUiThread as in onAdFail.
                    if (delayMills > timeOut) {
                        adSession.log("G5AdVideo(onAdLoad):加载超时")
                            .track(3001, "加载超时").send()
                        errorCall?.back("加载超时")
                        MLog.e(TAG, "onAdLoad: 加载超时")
                        onVideo = false
                        return
                    }
                    if (successCall != null) {
                        // Posted to the UI thread only when an activity exists; the inner safe
                        // call rechecks successCall when the post runs.
                        mActivity?.runOnUiThread {
                            successCall?.back(cAdData)
                        }
                    }
                    mToast?.let {
                        // The layout root must be a TextView; otherwise the toast is skipped.
                        val inflate: TextView = LayoutInflater.from(mActivity)
                            .inflate(R.layout.custom_toast_view, null) as? TextView
                            ?: return@let
                        SpanUtils.with(inflate).let { spanUtils ->
                            val customToastViewModels = it
                            for (model in customToastViewModels) {
                                // Entries are appended in order, each preceded by a line break
                                // when newline is set; Color.parseColor throws
                                // IllegalArgumentException on an unparseable color string, which
                                // ends the rest of onAdLoad.
                                if (model.newline) {
                                    spanUtils.append("\n")
                                }
                                spanUtils.append(model.content)
                                    .setForegroundColor(Color.parseColor(model.color))
                            }
                            spanUtils.create()
                        }
                        MToast.showView(inflate)
                    }
                    // Only renderType 1 is shown; for any other value the ad is only logged, no
                    // callback fires and onVideo stays true until timeOut lets load() clear it.
                    when (cAdData.renderType) {
                        1 -> {
                            adSession.log(
                                "G5AdVideo(onAdLoad):startShow, mActivity=${mActivity}, valid=${cAdData
                                    .isAdEntityValid}"
                            )
                                .track(3100, "AdRenderType.NATIVE=true")
                                .send()
                            // 1,展示广告 start
                            MStatNew.hitAdLoadStatistics(1, 3)
                            cAdData.setRewardAdListener(object : RewardVideoAdListener {
                                override fun onDownloadStart() {
                                    MLog.d(TAG, "==onDownloadStart")
                                }

                                override fun onDownLoading(current: Long, total: Long) {
                                    MLog.d(TAG, "==onDownLoading")
                                }

                                override fun onDownloadFinished() {
                                    MLog.d(TAG, "==onDownloadFinished")
                                }

                                // Installed and downloaded-but-not-installed apps are forwarded to
                                // JsApkUtils; a null entity is skipped only in the not-installed
                                // case.
                                override fun onInstalled(apkEntity: ApkEntity?) {
                                    MLog.d(TAG, "==onInstalled $apkEntity")
                                    JsApkUtils.notifyOpenApp(apkEntity)
                                }

                                override fun onDownloadNotInstall(apkEntity: ApkEntity?) {
                                    MLog.d(TAG, "onDownloadNotInstall $apkEntity")
                                    apkEntity?.let { entity ->
                                        JsApkUtils.notifyApkEntity("ad#notify_download_not_install", entity)
                                    }
                                }

                                override fun onReward(info: AdInfoEntity?) {
                                    MLog.d(TAG, "==onReward")
                                    shouldReward = true
                                }

                                override fun onSkipped() {
                                    MLog.d(TAG, "==onSkipped")
                                }

                                override fun onVideoComplete() {
                                    MLog.d(TAG, "==onVideoComplete autoCloseAd:${AppCache.Group.data.autoCloseAd}")
                                    // With autoCloseAd on, completion closes the ad screen: the
                                    // top activity is finished unless it is missing or named
                                    // AppActivity, and onAdClose runs first so the reward is
                                    // settled before the screen goes away.
                                    if (!AppCache.Group.data.autoCloseAd) return
                                    val activity = BaseApp.getTopActivity()
                                    when (activity) {
                                        null -> Unit
                                        else -> {
                                            if (activity::class.simpleName == "AppActivity") return
                                            onAdClose()// 记得回调这个方法。这个方法里面是发奖励。
                                            activity.finish()
                                        }
                                    }
                                }

                                override fun onAdClose() {
                                    // When DoubleClick.doubleClick(3000) returns true the whole
                                    // close is ignored, leaving onVideo and the reward untouched
                                    // by this call.
                                    if (DoubleClick.doubleClick(3000)) return
                                    MLog.d(TAG, "==onAdClose")
                                    onVideo = false
                                    // Reward earned with a listener present pays out and starts
                                    // the cooldown; no reward reports an error and calls hit();
                                    // reward earned with no listener does neither.
                                    when {
                                        iRewardVideo != null && shouldReward -> {
                                            iRewardVideo?.videoComplete(
                                                cAdData.config.coefEcpm.toInt(),
                                                cAdData.config.adid,
                                                MixAdManager.sdkVersion,
                                                cAdData.config.hid,
                                                cAdData.adType
                                            )
                                            lastCompleteMills = System.currentTimeMillis()
                                        }
                                        !shouldReward -> {
                                            errorCall?.back("未完成播放")
                                            hit(cAdData)
                                        }
                                    }
                                }

                                override fun onAdClick(info: AdInfoEntity?) = Unit

                                override fun onAdShow() {
                                    adSession.log("onAdShow").track(3101, "onAdShow")
                                        .send()
                                    exposureCall?.back(true)
                                    MStatNew.hitAdLoadStatistics(
                                        1,
                                        4,
                                        "激励视频曝光",
                                        cAdData.config.posId,
                                        cAdData.adType.toString()
                                    )
                                    shouldReward = false
                                }

                                // Handled the same as onAdShow; reason, hitId and isReward are not
                                // read.
                                override fun onAdShowV2(
                                    reason: String?,
                                    hitId: String?,
                                    isReward: Boolean
                                ) {
                                    adSession.log("onAdShowV2")
                                        .track(3102, "onAdShowV2").send()
                                    exposureCall?.back(true)
                                    MStatNew.hitAdLoadStatistics(
                                        1,
                                        4,
                                        "激励视频曝光",
                                        cAdData.config.posId,
                                        cAdData.adType.toString()
                                    )
                                    shouldReward = false
                                }
                            })
                            // The listener is attached before showAd so it is in place for the
                            // show and reward callbacks.
                            cAdData.showAd(mActivity)
                        }
                        else -> {
                            adSession.log("G5AdVideo(onAdLoad)")
                                .track(3002, "AdRenderType.NATIVE=false")
                                .send()
                        }
                    }
                }

                override fun onAdFail(s: String) {
                    MStatNew.hitAdLoadStatistics(1, 5, s)
                    // errorCall is posted to the UI thread only when an activity exists; onVideo
                    // is cleared either way so the next load() is not blocked.
                    if (errorCall != null) {
                        mActivity?.runOnUiThread {
                            errorCall?.back(s)
                        }
                    }
                    onVideo = false
                }
            })
            return this
        }
        return null
    }

    /**
     * Called when an ad closes without a reward; forwards its type and config to MixAdManager.hit.
     */
    fun hit(ad: CAdVideoData<*>) {
        MixAdManager.hit(ad.adType, ad.config)
    }
}
