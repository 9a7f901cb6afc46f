/*
 * Makes sure a guest access key exists, registering one with the server when no key is stored. It
 * then routes to StepAdSdkInit for a logged-in user or to StepLogin otherwise. The route is chosen
 * after registration, so a newly registered guest goes to the login screen.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

/**
 *  注册临时身份
 */
class StepRegisterGuest(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {
    override fun getStepName(): String {
        return this::class.java.simpleName
    }

    override fun doStep() {
        super.doStep()

        // 没有本地
        if (AppCache.User.getAccesskey().isBlank()) {
            // getAccesskey returns the login key when logged in, else the temporary key, so a
            // stored key of either kind skips registration.
            MNet.register(object : MCallbackNet<UserRegister>() {
                override fun onSuccess(
                    result: UserRegister
                ) {
                    if (result.accessKey.isNullOrBlank()) {
                        MToast.show("接口请求失败 请退出app重试")
                        MLog.e("注册临时身份失败 accessKey获取返回空")
                    } else {
                        // Stored as the temporary key only; the login flag is not set, so
                        // doNextStep sends this user to StepLogin.
                        AppCache.User.saveTempAccesskey(result.accessKey)

                        doNextStep()
                    }
                }

                override fun onFailed(
                    errorCode: Int,
                    errorInfo: String
                ) {
                    MToast.show("接口请求失败 请退出app重试")
                    MToast.showDebug("$errorInfo[$errorCode]")
                    MLog.e("注册临时身份失败 $errorInfo[$errorCode]")
                }
            })
        } else {
            doNextStep()
        }
    }

    override fun doNextStep() {
        super.doNextStep()
        val activity = getWeakActivity().get()
        // With the activity collected, neither next step runs.
        if(activity != null){
            if(AppCache.User.isLogin()){
                StepAdSdkInit(getWeakActivity()).doStep()
            } else {
                StepLogin(getWeakActivity()).doStep()
            }
        }
    }
}
