package com.velvidex.base.business.enter.before

import android.app.Activity
import android.content.pm.PackageManager
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.StepBStart
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

/**
 * The A/B decision, first step of the start: the server's lock one (/sf/adfg: master switch, or
 * the package switch with a listed package on the phone; it may also hand a new host suffix) and
 * lock two (/safe/adrd/lc: locked, ad SDK init type, ad actions to skip) set AppCache.Lock. The
 * listener gets the lock result (Boolean); then a locked app opens the A side, an unlocked one
 * goes on with the B chain (StepBStart). A failed check leaves its flag as it was.
 */
class StepLockOne(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    private var lockListener: MCallBackResult<Any?>? = null

    fun setLockListener(listener: MCallBackResult<Any?>): StepLockOne {
        lockListener = listener
        return this
    }

    override fun getStepName(): String {
        return this::class.java.simpleName
    }

    override fun doStep() {
        super.doStep()
        MNet.checkLockOne(object : MCallbackNet<LockOne>() {
            override fun onSuccess(result: LockOne) {
                MLog.d("lock one: $result")
                if (result.hostSuffix.isNotBlank()) {
                    NetHost.currentHostSuffix = result.hostSuffix
                }
                AppCache.Lock.lockOne = result.lock || (result.pkgSw && hasLockPackage(result.checkPackages))
                checkLockTwo()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.e("lock one failed: $errorCode $errorInfo")
                checkLockTwo()
            }
        })
    }

    private fun hasLockPackage(packages: Set<String>): Boolean {
        val pm = BaseApp.instance.packageManager
        return packages.any {
            try {
                it.isNotBlank() && pm.getPackageInfo(it, 0) != null
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    private fun checkLockTwo() {
        MNet.checkLockTwo(object : MCallbackNet<LockTwo>() {
            override fun onSuccess(result: LockTwo) {
                MLog.d("lock two: $result")
                AppCache.Lock.lockTwo = result.locked
                AppCache.AdSdkControl.sdkInitType = result.sdkInitType
                BaseApp.appFunc.setAdActionBlackList(result.skipEventActionList)
                doNextStep()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.e("lock two failed: $errorCode $errorInfo")
                doNextStep()
            }
        })
    }

    override fun doNextStep() {
        super.doNextStep()
        val locked = AppCache.Lock.isLock
        lockListener?.onResult(locked)
        val activity = getWeakActivity().get() ?: return
        if (locked && BaseApp.appInfo.containA()) {
            BaseApp.appFunc.openAPage(activity)
        } else {
            StepBStart(getWeakActivity()).doStep()
        }
    }
}
