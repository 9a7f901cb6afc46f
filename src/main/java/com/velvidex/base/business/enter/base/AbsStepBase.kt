package com.velvidex.base.business.enter.base

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

/**
 * One step of the start chain (enter/before, enter/after). A step holds the activity weakly, marks
 * its start in doStep and its end in doNextStep (EnterStep stats), and the last one enters the
 * game.
 */
abstract class AbsStepBase(private val weakActivity: WeakReference<Activity>) {

    private var stepStartTimestamp = 0L

    abstract fun getStepName(): String

    fun getWeakActivity(): WeakReference<Activity> = weakActivity

    open fun doStep() {
        stepStartTimestamp = MTime.elapsedRealtime
        MLog.d("[step] ${getStepName()} start")
        MStatNew.hitEnterStep(getStepName(), true)
    }

    open fun doNextStep() {
        MLog.d("[step] ${getStepName()} end")
        MStatNew.hitEnterStep(getStepName(), false, stepStartTimestamp)
    }

    fun doEnterGame() {
        weakActivity.get()?.let {
            // the shell's music ends where the game's begins
            BgmUtils.stop()
            BaseApp.appFunc.openGamePage(it)
        } ?: MLog.e(getStepName(), "doEnterGame: activity is gone")
    }
}
