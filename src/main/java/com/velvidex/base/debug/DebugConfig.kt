package com.velvidex.base.debug

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.debug.page.base.CommonData

/**
 * What the info tabs list: the running app's info (appInfoMap) and its ad info (adInfoMap), read
 * again by updateCommonInfo each time the panel opens or closes.
 */
class DebugConfig {
    val appInfoMap = ArrayList<CommonData<String, String>>()
    val adInfoMap = ArrayList<CommonData<String, String>>()

    private fun ArrayList<CommonData<String, String>>.put(key: String, value: Any?) {
        add(CommonData(key, value.toString()))
    }

    fun updateCommonInfo() {
        val app = BaseApp.appInfo
        appInfoMap.clear()
        appInfoMap.put("appName", app.appName())
        appInfoMap.put("product", app.product())
        appInfoMap.put("group", app.group())
        appInfoMap.put("appId", app.appId())
        appInfoMap.put("pkgId", app.pkgId())
        appInfoMap.put("applicationId", app.applicationId())
        appInfoMap.put("channel", app.channel())
        appInfoMap.put("flavor", app.flavor())
        appInfoMap.put("appVersion", app.appVersion())
        appInfoMap.put("appVersionCode", app.appVersionCode())
        appInfoMap.put("isDebug", app.isDebug())
        appInfoMap.put("isLock", app.isLock())
        appInfoMap.put("isLockOne", app.isLockOne())
        appInfoMap.put("isLockTwo", app.isLockTwo())
        appInfoMap.put("isLogin", app.isLogin())
        appInfoMap.put("isAnonymous", AppCache.User.isAnonymous())
        appInfoMap.put("userId", AppCache.User.getUserId())
        appInfoMap.put("accessKey", AppCache.User.getAccesskey())
        appInfoMap.put("hostSuffix", NetHost.currentHostSuffix)
        appInfoMap.put("deviceId", app.deviceId())
        appInfoMap.put("androidId", app.androidId())
        appInfoMap.put("oaid", app.oaid())
        appInfoMap.put("gameType", app.gameType())

        val ad = BaseApp.adInfo
        val config = AppCache.Group.data
        adInfoMap.clear()
        adInfoMap.put("adSdkVersion", app.adSdkVersion())
        adInfoMap.put("sdkInitType", AppCache.AdSdkControl.sdkInitType)
        adInfoMap.put("ttAppId", ad.ttAppId())
        adInfoMap.put("gdtAppId", ad.gdtAppId())
        adInfoMap.put("ksAppId", ad.ksAppId())
        adInfoMap.put("adPosSplash", ad.adPosSplash())
        adInfoMap.put("adPosRewardVideo", ad.adPosRewardVideo())
        adInfoMap.put("adPosInsertScreen", ad.adPosInsertScreen())
        adInfoMap.put("adPosFullscreen", ad.adPosFullscreen())
        adInfoMap.put("adPosStaticImage", ad.adPosStaticImage())
        adInfoMap.put("adPosBanner", ad.adPosBanner())
        adInfoMap.put("adPosFixedPosition", ad.adPosFixedPosition())
        adInfoMap.put("isShowAd", config.isShowAd)
        adInfoMap.put("adTimeout", config.adTimeout)
        adInfoMap.put("adIds", config.adIds)
    }
}
