/*
 * Implements the IAppFunc actions the base app calls: ad SDK start-up, loading clip ad data, and
 * opening the A page, a game activity or login. Ad start-up maps the cached sdkInitType to a
 * MixAdManager agent. The A page is entered by reflection on LibA, with init invoked before
 * enterA.
 */
package com.velvidex.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.clip.LoadClipAd
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.config.LibA
import java.util.HashMap

class AppFuncImpl : IAppFunc {

    override fun initAdSdk() {
        MLog.d("初始化广告SDK")
        // Type 1 selects agent 1 and type 2 selects agent 20. Any other value falls back to agent
        // 1, so a missing or unknown type still starts the SDK.
        when (AppCache.AdSdkControl.sdkInitType) {
            1 -> {
                MLog.d("广告SDK初始化类型：1.0")
                MixAdManager.setAgent(1).initAdSdk()
            }

            2 -> {
                MLog.d("广告SDK初始化类型：2.0")
                MixAdManager.setAgent(20).initAdSdk()
            }

            else -> {
                MLog.d("广告SDK初始化类型：默认，1.0")
                MixAdManager.setAgent(1).initAdSdk()
            }
        }
    }

    override fun initClipAppData() {
        LoadClipAd.instance().initData()
    }

    override fun openAPage(activity: Activity) {
        try {
            //埋点
            MStatNew.hitOpenA()
            //反射的方式调用A包
            val libA = LibA

            // init receives the application and a map of app version, market channel and the two
            // policy URLs. The invokes below run init before enterA.
            val initObjects = arrayOf(BaseApp.instance, hashMapOf(
                    "appVersion" to BaseApp.appInfo.appVersion(),
                    "marketChannel" to ChannelUtils.getMarketChannel(),
                    "userPrivacyUrl" to MUrlGet.userPrivacyUrl(),
                    "userAgreementUrl" to MUrlGet.userAgreementUrl()
            ))
            val initMethod = LibA::class.java.getDeclaredMethod("init", Application::class.java, HashMap::class.java)

            val enterObjects = arrayOf(activity)
            val enterMethod = LibA::class.java.getDeclaredMethod("enterA", Activity::class.java)

            initMethod.invoke(libA, *initObjects)
            enterMethod.invoke(libA, *enterObjects)

        } catch (e: Exception) {
            MLog.d("异常：${e.message}")
        }
    }

    override fun openGamePage(activity: Activity) {
        // Only "cocos" and "unity" start an activity, by class name. Any other gameType starts
        // nothing, yet the calling activity is still finished.
        if (BaseApp.appInfo.gameType() == "cocos") {
            val intent = Intent()
            intent.component = ComponentName(activity, "org.cocos2dx.javascript.AppActivity")
            activity.startActivity(intent)
        } else if (BaseApp.appInfo.gameType() == "unity") {
            val intent = Intent()
            intent.component = ComponentName(activity, "com.unity3d.player.AppActivity")
            activity.startActivity(intent)
        }
        activity.finish()
    }

    override fun openLoginActivity(activity: Activity) {
        LoginActivity.start(activity)
    }

    override fun setAdActionBlackList(list: List<String>) {
        MixAdManager.setAdActionBlackList(list.toMutableList())
    }

}
