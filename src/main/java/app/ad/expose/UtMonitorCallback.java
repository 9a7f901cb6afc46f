/*
 * Reports monitor URL commit results to tracking only, with no ad callback involved. Each result
 * is classed by its monitor type: click and expose map to their own AdMonitorType, and every other
 * type, null included, is reported as interact. Failures carry the model's error code, or 0 when
 * it is missing, plus its message. All results pass their utArgs through ExposeManager.toUtArgs.
 */
package app.ad.expose;

import com.alimm.tanx.core.ut.impl.TanxExposerUt;
import com.pririrex.exposer.achieve.AdMonitorType;
import com.pririrex.monitor.callback.ITanxCommitStatus;
import com.pririrex.monitor.model.TanxMonitorSingleUrlModel;
import com.pririrex.monitor.model.TanxMonitorType;

public final class UtMonitorCallback implements ITanxCommitStatus {

    @Override
    public final void fail(TanxMonitorSingleUrlModel model) {
        // A null code becomes 0, so a failed commit with no code is reported as code 0.
        int intValue = model.getErrorCode() == null ? 0 : model.getErrorCode();
        TanxMonitorType monitorType = model.getMonitorType();

        if (monitorType == TanxMonitorType.Companion.getCLICK()) {
            TanxExposerUt.sendMonitorFail(
                AdMonitorType.CLICK,
                model.getOriginUrl(),
                intValue,
                model.getErrorMsg(),
                ExposeManager.toUtArgs(model.getUtArgs())
            );
        } else if(monitorType == TanxMonitorType.Companion.getEXPOSE()) {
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
        // Success sends only the URL and utArgs, with no code or message.
        TanxMonitorType monitorType = model.getMonitorType();
        if (monitorType == TanxMonitorType.Companion.getCLICK()) {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.CLICK, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        } else if (monitorType == TanxMonitorType.Companion.getEXPOSE()) {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.EXPOSE, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        } else {
            TanxExposerUt.sendMonitorSuc(AdMonitorType.INTERACT, model.getOriginUrl(), ExposeManager.toUtArgs(model.getUtArgs()));
        }

    }

    /**
     * Holds no state, so one instance can serve any number of commits.
     */
    public UtMonitorCallback() {
    }
}
