/*
 * Runs the privacy gate on first open, then initialises the SDKs that need consent, prepares
 * resources, starts background music, hands over to guest registration and starts push when OPPO
 * keys are cached. The app_first_open flag is written false only after the user agrees, so
 * declining both dialogs finishes the activity and the dialogs appear again next launch. Every
 * continuing path goes through agreePrivacy, whose completion callback drives startB and then
 * doNextStep.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import android.content.Context
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.business.base.BaseSdk
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.before.PhoneInfoUtils
import com.velvidex.base.business.privacy.PrivacyDialog
import com.velvidex.base.business.privacy.PrivacyDialogConfirm
import com.velvidex.base.business.push.PushManager
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.business.utlis.GameResUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.callback.MCallBackProcess
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

class StepBStart(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        // First open: the privacy consent; its agree (and later opens) start the SDKs after
        // privacy, then the B side.
        val activity = getWeakActivity().get()
        // A collected activity skips the dialogs and goes straight to agreePrivacy.
        if (activity != null && MStore.getBoolean("app_first_open", true)) {
            PrivacyDialog(activity).setListener(object : MCallBackResult<Boolean> {
                override fun onResult(result: Boolean) {
                    // Refusing the first dialog opens a confirmation; only a second refusal
                    // finishes the activity.
                    if (result) agreePrivacy() else PrivacyDialogConfirm(activity).setListener(object : MCallBackResult<Boolean> {
                        override fun onResult(result: Boolean) {
                            if (result) agreePrivacy() else activity.finish()
                        }
                    }).show()
                }
            }).show()
        } else {
            agreePrivacy()
        }
    }

    private fun agreePrivacy() {
        MStore.putBoolean("app_first_open", false)
        BaseSdk.initAfterPrivacy(object : MCallBackProcess {
            override fun onProcessComplete() {
                startB()
            }
        })
    }

    private fun startB() {
        GameResUtils.prepareResA()
        // PhoneInfoUtils.init runs only while either AppCache.Lock flag is set, and needs a live
        // activity as its context.
        if (AppCache.Lock.isLock) {
            getWeakActivity()?.get()?.let {
                PhoneInfoUtils.init(it)
            } ?: kotlin.run {
                MLog.e(this::class.java.simpleName, "context is null")
            }
        }
        doNextStep()
    }

    override fun doNextStep() {
        super.doNextStep()

        BgmUtils.initAndPlay(getWeakActivity()?.get() as Context?, ShellConfigUtils.useBgm())

        // Push init below runs right after this step is started, not after registration finishes,
        // since that step may be waiting on a network call.
        StepRegisterGuest(getWeakActivity()).doStep()

        initializeOppoPushKey()
    }

    private fun initializeOppoPushKey() {
        val appKey: String = PushKeyCache.getOppoPushAppKey()
        val accessKey: String = PushKeyCache.getOppoPushAppSecret()
        MLog.d("AppOppoPush: initializeOppoPushKey $appKey, OppoPushAppSecret: $accessKey")
        // Push starts only when both key and secret are non-blank, meaning savePushKeys has stored
        // an OPPO entry in this or an earlier run.
        if (appKey.isNotBlank() && accessKey.isNotBlank()) {
            PushManager.initPush()
        }
    }

    override fun getStepName(): String {
        return this::class.java.simpleName
    }
}
