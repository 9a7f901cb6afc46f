package com.velvidex.base.business.enter.after

import android.app.Activity
import android.content.Context
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.before.PhoneInfoUtils
import com.velvidex.base.business.push.PushManager
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

class StepBStart(weakActivity: WeakReference<Activity>) :
    AbsStepBase(weakActivity) {

    override fun doStep() {
        super.doStep()
        // PhoneInfoUtils runs only while a lock flag is set. A lost activity is only logged, and
        // the chain continues either way.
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

        // Passes null to BgmUtils if the activity was collected.
        BgmUtils.initAndPlay(getWeakActivity()?.get() as Context?, ShellConfigUtils.useBgm())

        StepRegisterGuest(getWeakActivity()).doStep()

        // Runs once StepRegisterGuest.doStep() returns, which may be before its registration
        // request completes.
        initializeOppoPushKey()
    }

    private fun initializeOppoPushKey() {
        val appKey: String = PushKeyCache.getOppoPushAppKey()
        val accessKey: String = PushKeyCache.getOppoPushAppSecret()
        MLog.d("AppOppoPush: initializeOppoPushKey $appKey, OppoPushAppSecret: $accessKey")
        // Push starts only when savePushKeys has stored both an app key and a secret.
        if (appKey.isNotBlank() && accessKey.isNotBlank()) {
            PushManager.initPush()
        }
    }

    override fun getStepName(): String {
        return this::class.java.simpleName
    }
}
