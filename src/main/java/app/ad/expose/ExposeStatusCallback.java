/*
 * Reports the outcome of each monitor URL commit both to an ad's ExposeCallback and to tracking.
 * The first success or fail for a parent that is not yet in ExposeManager.invokedParents reaches
 * the ad callback and is then passed to ExposeManager.recordInvoked. Later results whose parent is
 * in that set only log. Tracking through TanxExposerUt runs for every result, classed as click,
 * expose or interact.
 */
package app.ad.expose;

import com.alimm.tanx.core.ad.event.track.expose.ExposeCallback;
import com.alimm.tanx.core.ut.impl.TanxExposerUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.pririrex.exposer.achieve.AdMonitorType;
import com.pririrex.monitor.callback.ITanxCommitStatus;
import com.pririrex.monitor.model.TanxMonitorSingleUrlModel;
import com.pririrex.monitor.model.TanxMonitorType;

import java.lang.ref.WeakReference;

public final class ExposeStatusCallback implements ITanxCommitStatus {

    /**
     * Held weakly so a pending commit does not keep the ad callback alive. Once it is collected,
     * results still reach tracking but no ad callback is told.
     */
    public final WeakReference<ExposeCallback> callbackRef;

    @Override
    public final void fail(TanxMonitorSingleUrlModel model) {
        LogUtils.d("ExposeManager", "StaticCommitCallback fail:url=" + model.getOriginUrl() + ";exposeParams=" + model.toString());
        // A model with no parent never reaches the ad callback and takes the log branch instead.
        if (model.getParent() == null ? false : !ExposeManager.invokedParents.contains(model.getParent())) {
            ExposeCallback exposeCallback = callbackRef.get();
            if (exposeCallback != null) {
                // A missing error code is handed to the ad callback as -1.
                exposeCallback.onFail(
                    model.getErrorCode() == null ? -1 : model.getErrorCode(),
                    model.getErrorMsg(),
                    model.getOriginUrl()
                );
            }
            // Runs even when the callback was already collected, so the parent is still recorded.
            ExposeManager.recordInvoked(model);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        // For tracking, unlike the ad callback above, a missing error code becomes 0.
        int intValue = model.getErrorCode() != null ? model.getErrorCode() : 0;
        TanxMonitorType monitorType = model.getMonitorType();
        // Types are compared by identity with the Companion values, and any other type, null
        // included, is reported as interact.
        if (monitorType == TanxMonitorType.Companion.getCLICK()) {
            TanxExposerUt.sendMonitorFail(
                AdMonitorType.CLICK,
                model.getOriginUrl(),
                intValue,
                model.getErrorMsg(),
                ExposeManager.toUtArgs(model.getUtArgs())
            );
        } else if (monitorType == TanxMonitorType.Companion.getEXPOSE()) {
            TanxExposerUt.sendMonitorFail(
                AdMonitorType.EXPOSE,
                model.getOriginUrl(),
                intValue,
                model.getErrorMsg(),
                ExposeManager.toUtArgs(model.getUtArgs())
            );
        } else {
            TanxExposerUt.sendMonitorFail(
                AdMonitorType.INTERACT,
                model.getOriginUrl(),
                intValue,
                model.getErrorMsg(),
                ExposeManager.toUtArgs(model.getUtArgs())
            );
        }
    }

    @Override
    public final void success(TanxMonitorSingleUrlModel model) {
        LogUtils.d("ExposeManager", "StaticCommitCallback success:url=" + model.getOriginUrl() + ";exposeParams=" + model.toString());
        // Same once-per-parent guard as in fail, so a success after a recorded failure for the
        // same parent only logs.
        if (model.getParent() == null ? false : !ExposeManager.invokedParents.contains(model.getParent())) {
            ExposeCallback exposeCallback = callbackRef.get();
            if (exposeCallback != null) {
                exposeCallback.onSucceed(0, model.getOriginUrl());
            }
            ExposeManager.recordInvoked(model);
        } else {
            LogUtils.d("ExposeManager", "StaticCommitCallback has invoke callback");
        }

        TanxMonitorType monitorType = model.getMonitorType();
        if (monitorType == TanxMonitorType.Companion.getCLICK()) {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.CLICK, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        } else if (monitorType == TanxMonitorType.Companion.getEXPOSE()) {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.EXPOSE, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        } else {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.INTERACT, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        }
    }

    public ExposeStatusCallback(ExposeCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }
}
