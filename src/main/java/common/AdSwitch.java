package common;

import app.ad.AdSkipManager;

/**
 * The switch of the cache's skip rule ("需要开关来控制跳过逻辑"): on while AdSkipManager holds
 * exposure thresholds.
 */
public final class AdSwitch {

    private AdSwitch() {
    }

    public static boolean isEnabled() {
        return AdSkipManager.getInstance().hasThresholds();
    }
}
