/*
 * Supplies ad settings for IAdInfo, with every SDK id "0" and every ad position 0, and decides
 * whether a hot-start splash ad runs.
 */
package com.velvidex.app

import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.a.privacy.MarketMStore as MStore

class AdInfoImpl : IAdInfo {

    override fun ttAppId() = "0"

    override fun gdtAppId() = "0"

    override fun ksAppId() = "0"

    override fun initKsAdSdk() = false

    override fun adPosSplash() = 0

    override fun adPosRewardVideo() = 0

    override fun adPosInsertScreen() = 0

    override fun adPosFullscreen() = 0

    override fun adPosStaticImage() = 0

    override fun adPosBanner() = 0

    override fun adPosFixedPosition() = 0

    override fun showSplashHotActivityAd(appInBackgroundDuration: Long) {
        // All four nested checks must pass before SplashHotActivity starts. Background time must
        // strictly exceed hotTime, and the stored open count must strictly exceed isShowAd.
        // isLockTwo must be false and adSdkIsValid true. For example, a duration exactly equal to
        // hotTime shows no ad.
        val bCondition = appInBackgroundDuration > AppCache.Group.data.hotTime
        if (MStore.getInt("key_open_app_times") > AppCache.Group.data.isShowAd) {
            if (bCondition) {
                if (BaseApp.appInfo.isLockTwo().not()) {
                    if (MixAdManager.adSdkIsValid()) {
                        SplashHotActivity.start(BaseApp.getTopActivity())
                    }
                }
            }
        }
    }

}
