/*
 * Fetches the common config, caches it in AppCache.Group and, for cocos game types, initialises
 * the ad SDK before moving on to enter the game. A 401 failure logs the user out and restarts the
 * app instead of continuing. Any other failure still proceeds, with whatever config AppCache.Group
 * already held.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MAppPerformance
import java.lang.ref.WeakReference

/**
 *  第一次拉取 common接口后才初始化广告
 */
class StepAdSdkInit(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {
    override fun getStepName(): String {
        return this::class.java.simpleName
    }

    override fun doStep() {
        super.doStep()
        MNet.getCommonConfig(object : MCallbackNet<CommonConfig>() {
            override fun onSuccess(result: CommonConfig) {
                MLog.d("/app/common request success：$result")
                AppCache.Group.data = result

                val appInfo = BaseApp.appInfo
                if (appInfo.gameType() == "cocos") {
                    BaseApp.appFunc.initAdSdk()
                }
                doNextStep()
            }
            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.e("/app/common request failed：$errorCode $errorInfo")
                // Treated as an expired login, matching the toast; logout clears both access keys
                // so the restart begins with no stored key.
                if (errorCode == 401) {
                    MToast.show("登陆信息失效，已退出登陆")
                    AppCache.User.logout()
                    BaseApp.instance.restart("/app/common 401")
                } else {
                    doNextStep()
                }
            }
        })
    }

    override fun doNextStep() {
        super.doNextStep()
        MAppPerformance.reportImmediately()

        // The activity is held weakly; if it has already been collected, doEnterGame is never
        // called. runOnUiThread keeps doEnterGame on the UI thread whichever thread delivered the
        // callback.
        val activity = getWeakActivity().get()
        activity?.runOnUiThread { // UI回调
            doEnterGame()
        }
    }
}
