/*
 * Implements the ad manager interface for the newer SDK, with the same flow as AdManagerV1 but
 * different calls. initAdSdk counts the launch, reports init data without passing the application,
 * installs the adv2 loader and cache agents, and configures the SDK through init2 plus per-network
 * ids and a user property. One second later it loads the ad config on the main thread but, unlike
 * V1, does not clear stored cache data. adSdkIsValid re-runs init when the application or user
 * property is missing, and getDelegate maps ad types 1 to 3 to delegates.
 */
package com.velvidex.b.base.ad.impl

import common.AdHostConfig
import app.ad.render.DrawAdDelegate
import app.ad.render.NativeAdDelegate
import app.ad.render.TemplateAdDelegate
import report.AdExposureRecorder
import adreport.AdInitReporter as AdInitReporterV2
import app.reward.RewardAds
import app.AdSdkManager
import adtrace.TraceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.hit.UserProperty
import com.meltezo.adv2.loader.api.SdkAdLoaderV2
import com.meltezo.adv2.model.cache.AdCacheManagerV2
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.MWebView
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew
import com.meltezo.adv2.hit.HitProperty as HitPropertyV2

/**
 * 新的 SDK 版本
 */
class AdManagerV2 : IMixAdManager {
    override fun adSdkIsValid(): Boolean {
        // Init is retried here at most once per call. It returns false if the application or user
        // property is still null afterwards.
        if (AdSdkManager.getInstance().application == null || AdSdkManager.getInstance().userProperty == null) {
            MStatNew.hitAdLoadStep("广告sdk重新初始化")
            // 重新 初始化广告 sdk
            initAdSdk()
        }

        if (AdSdkManager.getInstance().application != null && AdSdkManager.getInstance().userProperty != null) {
            return true
        }
        return false
    }

    override fun cosFailData(ex1: String, eMsg: String) {
        // Errors go through reportCocosError, where V1 uses reportCocosEvent.
        AdSdkManager.reportCocosError(ex1, eMsg)
    }

    override fun getDelegate(adType: Int): IAdDelegate? {
        // A null delegate for an unmatched type comes with a toast, so callers must handle null.
        return dispatch(adType).also {
            if (it == null) {
                MToast.show("配置错误!")
                MLog.d("广告配置错误，adType 匹配不上！！！")
            }
        }
    }

    /**
     * 获取广告分发
     */
    private fun dispatch(adType: Int): IAdDelegate? {
        // Each call creates a fresh delegate; any type other than 1, 2 or 3 gives null.
        return when(adType) {
            1 -> NativeAdDelegate()
            2 -> DrawAdDelegate()
            3 -> TemplateAdDelegate()
            else -> null
        }
    }

    override fun getSdkVersion(): String {
        return AdSdkManager.getInstance().sdkVersion
    }

    /**
     * The agents are installed before the SDK is configured, and the delayed config load is
     * scheduled last. Any exception is logged and reported, while steps already done, such as the
     * counter increment, remain in effect.
     */
    override fun initAdSdk() {
        try {
            // 记录启动次数
            recordOpenAppTime()

            val appInfo = BaseApp.appInfo
            val curUser = AppCache.User

            // Unlike V1, no application object is passed to the reporter.
            AdInitReporterV2.getInstance().reportInit(
                curUser.getUserId(),
                appInfo.channel(), curUser.getAccesskey(),
                appInfo.appVersion(), Build.VERSION.SDK_INT.toString(),
                appInfo.appId().toInt(), appInfo.oaid(),
                appInfo.androidId(),
                Build.BRAND, MWebView.ua(), appInfo.product()
            )

            MixAdLoader.getInstance().setAdLoaderAgent(SdkAdLoaderV2())
            MixAdCacheManager.getInstance().setAgent(AdCacheManagerV2.getInstance())

            realInitAdSDK()
            loadAdConfigThenLoadAd()

            // The event is recorded with a "v2" suffix, so it can be told apart from V1 init
            // events.
            AdExposureRecorder.recordEvent("AdManager-initAdSdk v2")
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e("广告初始化失败 Exception：$e")
            MStatNew.hitOtherError("广告初始化失败 Exception：$e")
        }
    }

    override fun isCanExposure(): Boolean {
        // Reads canExposure, where V1 reads isCanExposure.
        return AdSdkManager.getInstance().canExposure
    }

    /**
     * 设置最大重试次数
     */
    override fun retryCount(): Int {
        return 5
    }

    override fun setAdActionBlackList(list: List<String>?) {
        // Only a non-empty list replaces the blacklist; null or empty keeps the current entries.
        if (list != null && list.isNotEmpty()) {
            MLog.d("设置广告黑名单列表为空，清空黑名单")
            HitPropertyV2.BLACK_LIST.clear()
            HitPropertyV2.BLACK_LIST.addAll(list)
        }
    }

    /**
     * 加载广告配置，广告
     */
    private fun loadAdConfigThenLoadAd() {
        // Only the config is initialised, after a 1000 ms delay on the main thread; stored cache
        // data is not cleared here.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            AdConfigData.getInstance().initConfig(false)
        }, 1000L)
    }

    /**
     * 初始化广告 SDK
     */
    private fun realInitAdSDK() {
        // Uses init2 rather than init, then sets network ids, logging, trace info and the user
        // property, in that order.
        val application = BaseApp.instance
        val appInfo = BaseApp.appInfo
        val curUser = AppCache.User
        val dataGroup = AppCache.Group
        val alphaLock = AppCache.Lock

        // # AdSdkManager 初始化广告
        AdSdkManager.getInstance()
            .init2(
            application,
            curUser.getAccesskey(),
            appInfo.appId().toInt(),
            appInfo.appName(),
            true
        )

        RewardAds.requestDefaultPlacement()
        if (FlavorUtils.isMarketApp()) {
            // A locked market build sets only the ks id, and only if initKsAdSdk returns true.
            // Non-market builds, and unlocked market builds, set the ks, gdt and tt ids.
            if (alphaLock.isLock) {
                if (BaseApp.adInfo.initKsAdSdk()) {
                    MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
                    AdSdkManager.getInstance()
                        .setKsAppId(dataGroup.data.adIds.ksAppId)
                }
            } else {
                MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
                AdSdkManager.getInstance().setKsAppId(dataGroup.data.adIds.ksAppId)
                MLog.d("初始化广点通广告：${dataGroup.data.adIds.gdtAppId}")
                AdSdkManager.getInstance().setGdtAppId(dataGroup.data.adIds.gdtAppId)
                MLog.d("初始化头条穿山甲广告：${dataGroup.data.adIds.ttAppId}")
                AdSdkManager.getInstance().setTtAppId(dataGroup.data.adIds.ttAppId)
            }
        } else {
            MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
            AdSdkManager.getInstance().setKsAppId(dataGroup.data.adIds.ksAppId)
            MLog.d("初始化广点通广告：${dataGroup.data.adIds.gdtAppId}")
            AdSdkManager.getInstance().setGdtAppId(dataGroup.data.adIds.gdtAppId)
            MLog.d("初始化头条穿山甲广告：${dataGroup.data.adIds.ttAppId}")
            AdSdkManager.getInstance().setTtAppId(dataGroup.data.adIds.ttAppId)
        }

        AdSdkManager.getInstance().setEnableLog(MLog.isLogEnable());

        // Host 相关仓库
        AdHostConfig.hostSuffix = NetHost.currentHostSuffix;
        TraceInfo.trace_id = MStat.statTraceID
        TraceInfo.time_interval = MTime.getTimeInterval()

        // The property is built the same way as in V1: cold boot is always true, anonymous means
        // not logged in, and the lock flag matches the branch above.
        var setVestPackage = UserProperty.Builder()
            .setAppid(appInfo.appId().toInt())
            .setOaid(appInfo.oaid())
            .setIsColdBoot(true)
            .setUserid(curUser.getUserId().toLong())
            .setActiveChannel(appInfo.channel())
            .setAnonymous(!curUser.isLogin())
            .setFilterRegion(false)
            .setVestPackage(appInfo.applicationId())
            .setProduct(appInfo.product())
            .setIsLock(alphaLock.isLock)
            .build()
        // Set last, so an exception earlier in this method leaves it unset, and adSdkIsValid would
        // then retry.
        AdSdkManager.getInstance().setUserProperty(setVestPackage);
    }

    // 记录启动次数
    private fun recordOpenAppTime() {
        //记录次数
        var startTimes: Int = MStore.getInt("key_open_app_times", 0)
        // The counter is incremented without locking. It shares the same store key as V1, so both
        // managers add to one count.
        MStore.putInt("key_open_app_times", startTimes + 1)
    }
}
