/*
 * Binds a WeChat auth code to the account after login, and on a successful response always hands
 * over to StepAdSdkInit. A blank or missing code skips the request entirely. A returned access key
 * is saved as the login key, the derived user id is copied into AppConstants and a login event is
 * sent.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import constants.AdConstants as AppConstants
import event.AppEvent

/**
 *  登陆成功后，绑定微信
 */
class StepBindWechat(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {

    /**
     * Set via setWechatCode before doStep; left at the empty default, the bind is skipped.
     */
    private var wechatAuthCode: String? = ""

    override fun getStepName(): String {
        return this::class.java.simpleName
    }

    override fun doStep() {
        super.doStep()

        if (wechatAuthCode.isNullOrBlank()) { // 未检测到微信code
            doNextStep()
            return
        }

        MNet.bindWechat(wechatAuthCode,
            object : MCallbackNet<BindWechat>() {
                override fun onSuccess(result: BindWechat) {
                    // A blank key leaves the stored login state untouched, but the chain still
                    // continues below.
                    if (result.accessKey.isNotBlank()) {
                        AppCache.User.also {
                            it.saveAccesskey(result.accessKey)
                            // getUserId must follow saveAccesskey: it reads the key just stored,
                            // and saveAccesskey also sets the login flag so getAccesskey returns
                            // the login key.
                            AppConstants.userId = it.getUserId()

                            AppEvent.getInstance().sendLogin()
                        }
                    } else {
                        MLog.e("绑定微信失败：接口数据异常-accessKey返回为空")
                    }

                    doNextStep()
                }

                override fun onFailed(
                    errorCode: Int,
                    errorInfo: String
                ) {
                    MToast.show("$errorInfo[$errorCode]")
                    MLog.e("绑定微信失败:errorCode:$errorCode errorInfo:$errorInfo")
                }
            })
    }

    override fun doNextStep() {
        super.doNextStep()

        StepAdSdkInit(getWeakActivity()).doStep()
    }

    fun setWechatCode(wechatAuthCode: String?): StepBindWechat {
        this.wechatAuthCode = wechatAuthCode
        return this
    }
}
