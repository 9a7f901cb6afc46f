package app.ad.expose;

import com.pririrex.monitor.model.TanxMonitorModel;
import com.pririrex.monitor.model.TanxMonitorSingleUrlModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the monitor callbacks (ExposeStatusCallback, UtMonitorCallback) share: the parent models
 * whose caller has been told the outcome, and the UT args of a model.
 */
public class ExposeManager {
    /** Held weakly: a parent model goes with its ad. */
    public static final Set<TanxMonitorModel> invokedParents =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void recordInvoked(TanxMonitorSingleUrlModel model) {
        if (model.getParent() != null) {
            invokedParents.add(model.getParent());
        }
    }

    public static Map<String, String> toUtArgs(Map<String, String> utArgs) {
        return utArgs == null ? new HashMap<>() : new HashMap<>(utArgs);
    }
}
