/*
 * Implements the ad manager interface on the AdSdkManager and adv2 loader/cache stack, for older
 * SDK versions. initAdSdk counts the launch, reports init data, installs the adv2 loader and cache
 * as agents of the mix loader and cache manager, then configures the SDK with app, user and
 * per-network ids. One second later it loads the ad config and clears stored cache data on the
 * main thread. adSdkIsValid re-runs that init when the SDK lacks an application or user property,
 * getDelegate maps numeric ad types to renderers, and the nested Hit object sends skip statistics.
 */
package com.velvidex.b.base.ad.impl

import common.AdHostConfig
import ad.render.DrawAdRenderer
import ad.render.NativeAdRenderer
import ad.render.TemplateAdRenderer
import adreport.AdInitReporter
import report.AdExposureRecorder as StatLogger
import app.ads.AdSdkManager
import app.reward.RewardAds
import adtrace.TraceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.hit.HitProperty
import com.meltezo.adv2.hit.UserProperty
import com.meltezo.adv2.loader.api.SdkAdLoaderV2 as SdkAdLoader
import com.meltezo.adv2.model.cache.AdCacheManagerV2 as AdCacheManager
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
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

/**
 * 适配老的 SDK 版本
 */
class AdManagerV1 : IMixAdManager {
    override fun adSdkIsValid(): Boolean {
        // Init runs here at most once per call. If it fails or leaves a field null, the second
        // check below returns false, and the next call tries again.
        if (AdSdkManager.getInstance().application == null || AdSdkManager.getInstance().userProperty == null) {
            MStatNew.hitAdLoadStep("广告sdk重新初始化")
            // 重新 初始化广告 sdk
            initAdSdk()
        }

        // Checked again after the re-init, because initAdSdk swallows its exceptions and gives no
        // result.
        if (AdSdkManager.getInstance().application != null && AdSdkManager.getInstance().userProperty != null) {
            return true
        }
        return false
    }

    override fun cosFailData(ex1: String, eMsg: String) {
        AdSdkManager.reportCocosEvent(ex1, eMsg)
    }

    /**
     * 获取广告分发
     */
    override fun getDelegate(adType: Int): IAdDelegate? {
        // An unknown adType yields null, after a toast and a debug log, so callers must handle a
        // null delegate.
        return dispatch(adType).also {
            if (it == null) {
                MToast.show("配置错误!")
                MLog.d("广告配置错误，adType 匹配不上！！！")
            }
        }
    }

    override fun getSdkVersion(): String {
        return AdSdkManager.getInstance().sdkVersion
    }

    override fun initAdSdk() {
        // The order matters: the loader and cache agents are installed before the SDK is
        // configured, and the config load is only scheduled last. An exception at any step is
        // logged and swallowed, but earlier side effects such as the launch counter increment stay
        // applied.
        try {
            // 记录启动次数
            recordOpenAppTime()

            val application = BaseApp.instance
            val appInfo = BaseApp.appInfo
            val curUser = AppCache.User

            AdInitReporter.getInstance().reportInit(
                curUser.getUserId(),
                appInfo.channel(), curUser.getAccesskey(), appInfo.appVersion(),
                Build.VERSION.SDK_INT.toString(), appInfo.appId().toInt(), appInfo.oaid(),
                appInfo.androidId(), Build.BRAND,
                MWebView.ua(), appInfo.product(), application
            )

            // Each call installs a new SdkAdLoader instance, replacing whatever agent the mix
            // loader had before.
            MixAdLoader.getInstance().setAdLoaderAgent(SdkAdLoader())
            MixAdCacheManager.getInstance().setAgent(AdCacheManager.getInstance())

            realInitAdSDK()
            // This returns at once; the config work runs later on the main looper, after initAdSdk
            // has finished.
            loadAdConfigThenLoadAd()

            StatLogger.logEvent(appInfo.product(), "AdManager-initAdSdk")
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e("广告初始化失败 Exception：$e")
            MStatNew.hitOtherError("广告初始化失败 Exception：$e")
        }
    }

    override fun isCanExposure(): Boolean {
        return AdSdkManager.getInstance().isCanExposure
    }

    /**
     * 设置最大重试次数
     */
    override fun retryCount(): Int {
        // This is a fixed value, independent of ad type or configuration.
        return 5
    }

    override fun setAdActionBlackList(list: List<String>?) {
        // Only a non-empty list replaces the shared blacklist wholesale. A null or empty list
        // leaves the existing entries untouched.
        if (list != null && list.isNotEmpty()) {
            MLog.d("设置广告黑名单列表为空，清空黑名单")
            HitProperty.BLACK_LIST.clear()
            HitProperty.BLACK_LIST.addAll(list)
        }
    }

    /**
     * 获取广告分发
     */
    private fun dispatch(adType: Int): IAdDelegate? {
        // A new renderer is created on every call. For example, 2 gives a fresh DrawAdRenderer,
        // and 0 or 4 gives null.
        return when(adType) {
            1 -> NativeAdRenderer()
            2 -> DrawAdRenderer()
            3 -> TemplateAdRenderer()
            else -> null
        }
    }

    /**
     * 加载广告配置，广告
     */
    private fun loadAdConfigThenLoadAd() {
        // The work is posted to the main thread with a 1000 ms delay. Config init runs before
        // cleanStoreData inside the same runnable.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            AdConfigData.getInstance().initConfig(false)
            AdCacheManager.getInstance().cleanStoreData()
        }, 1000L)
    }

    /**
     * Sets the SDK's user property last. If an earlier step throws, that step is skipped, and
     * adSdkIsValid can then find the property missing.
     */
    private fun realInitAdSDK() {
        val application = BaseApp.instance
        val appInfo = BaseApp.appInfo
        val curUser = AppCache.User
        val dataGroup = AppCache.Group
        val alphaLock = AppCache.Lock

        // # AdSdkManager 初始化广告
        AdSdkManager.getInstance()
                .init(
                        application,
                        curUser.getAccesskey(),
                        appInfo.appId().toInt(),
                        appInfo.appName(),
                        true
                )

        RewardAds.requestDefaultPlacement()
        // In a market build with the lock on, only the ks app id is set, and only when initKsAdSdk
        // returns true; the gdt and tt ids are not set. Every other case sets all three ids.
        if (FlavorUtils.isMarketApp()) {
            if (alphaLock.isLock) {
                if (BaseApp.adInfo.initKsAdSdk()) {
                    MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
                    AdSdkManager.getInstance()
                        .setKsAppId(dataGroup.data.adIds.ksAppId)
                }
            } else {
                MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
                AdSdkManager.getInstance()
                    .setKsAppId(dataGroup.data.adIds.ksAppId)
                MLog.d("初始化广点通广告：${dataGroup.data.adIds.gdtAppId}")
                AdSdkManager.getInstance()
                    .setGdtAppId(dataGroup.data.adIds.gdtAppId)
                MLog.d("初始化头条穿山甲广告：${dataGroup.data.adIds.ttAppId}")
                AdSdkManager.getInstance()
                    .setTtAppId(dataGroup.data.adIds.ttAppId)
            }
        } else {
            MLog.d("初始化快手广告：${dataGroup.data.adIds.ksAppId}")
            AdSdkManager.getInstance()
                .setKsAppId(dataGroup.data.adIds.ksAppId)
            MLog.d("初始化广点通广告：${dataGroup.data.adIds.gdtAppId}")
            AdSdkManager.getInstance()
                .setGdtAppId(dataGroup.data.adIds.gdtAppId)
            MLog.d("初始化头条穿山甲广告：${dataGroup.data.adIds.ttAppId}")
            AdSdkManager.getInstance()
                .setTtAppId(dataGroup.data.adIds.ttAppId)
        }

        // SDK logging follows the app's own log switch.
        AdSdkManager.getInstance().setEnableLog(MLog.isLogEnable())

        // Host 相关仓库
        AdHostConfig.hostSuffix = NetHost.currentHostSuffix
        // The trace id and time interval are copied once at init; later changes in MStat or MTime
        // are not seen here.
        TraceInfo.trace_id = MStat.statTraceID
        TraceInfo.time_interval = MTime.getTimeInterval()

        // The SDK sees a cold boot on every init, including re-inits from adSdkIsValid. A user
        // counts as anonymous when not logged in, and the property carries the same lock flag that
        // chose the network-id branch above.
        var userProperty = UserProperty.Builder()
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
        AdSdkManager.getInstance().setUserProperty(userProperty)
    }

    // 记录启动次数
    private fun recordOpenAppTime() {
        //记录次数
        val startTimes = MStore.getInt("key_open_app_times", 0)
        // Read-then-write without locking; on a first launch the stored default of 0 becomes 1.
        MStore.putInt("key_open_app_times", startTimes + 1)
    }

    object Hit {


        /**
         * The ad type is shortened before reporting. For example, 1234567 becomes 12345 after the
         * first division and then 1234 after the second; 54321 skips the first step and becomes
         * 5432. Values up to 10000 pass unchanged. The event always reports the action "skip",
         * with is_download and default_ad both set to 0.
         */
        fun hit(adTypeA: Int, config: BaseAdRequestConfig) {
            var adType = adTypeA
            if (adType > 100000) {
                adType /= 100
            }
            if (adType > 10000) {
                adType /= 10
            }
            MStat.hit("AdData")
                .put("ad_action", "skip")
                .put("pos_id", config.posId)
                .put("ad_id", config.adid)
                .put("product", BaseApp.appInfo.product())
                .put("ad_page", config.adPage)
                .put("ad_position", config.hitAdPostion)
                .put("is_download", 0)
                .put("ad_type", adType)
                .put("default_ad", 0)
                .send(false)
        }
    }
}
