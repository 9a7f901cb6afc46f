/*
 * Keeps the latest battery percentage by listening for the battery-change broadcasts that the
 * constructor registers for.
 */
package app.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    public int batteryLevel;

    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Example: level 45 on scale 50 gives 90; a missing level counts as 0 and a
                    // missing scale as 100.
                    batteryLevel = (int) (level * 100.0f / scale);
                }
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Any registration failure is swallowed, and the level then stays 0.
     */
    public BatteryMonitor(Context context) {
        try {
            registerReceiver(context);
        } catch (Throwable ignore) {

        }
    }


    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final void registerReceiver(Context context) {
        // Battery-change is a sticky broadcast, so the receiver gets the current state right after
        // registering, not only on the next change.
        context.registerReceiver(new BatteryReceiver(), new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }
}
