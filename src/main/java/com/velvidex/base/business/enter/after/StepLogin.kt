/*
 * Opens LoginActivity for a user who is not logged in. Once login succeeds, its companion picks
 * the next step: guest logins or a missing WeChat code go straight to StepAdSdkInit, and otherwise
 * StepBindWechat binds the code first.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.base.AbsStepBase
import java.lang.ref.WeakReference

class StepLogin(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {
    override fun getStepName(): String {
        return this::class.java.simpleName
    }

    override fun doStep() {
        super.doStep()
        val activity = getWeakActivity().get()
        // Nothing opens if the activity has been collected, and the chain waits here until
        // onLoginSuccess is called.
        if(activity != null){
            LoginActivity.start(activity)
        }
    }

    companion object {
        fun onLoginSuccess(
            weakActivity: WeakReference<Activity>,
            isGuestLogin: Boolean,
            wechatCode: String? = ""
        ) {
            if (isGuestLogin || wechatCode.isNullOrBlank()) { // 游客登录或没有微信auth_code
                // 游客登录或没有微信code，获取广告Sdk数据
                StepAdSdkInit(weakActivity).doStep()
            } else {
                // 用微信auth_code 绑定账号
                StepBindWechat(
                    weakActivity
                ).setWechatCode(wechatCode).doStep()
            }
        }
    }
}
