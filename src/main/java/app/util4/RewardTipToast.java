/*
 * Shows a reward tip by inflating a layout and adding it to the content view of the top activity
 * in ActivityStack. It does nothing before the ad SDK is initialized or when no activity is on
 * top. showTipDelayed is the entry point: on one device brand it waits half a second and goes
 * through showTipSafely, and elsewhere it shows the tip at once. The singleton instance holds no
 * state.
 */
package app.util4;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltezo.adbase.R;
import com.meltezo.base.sdk.util.Ui;

import app.ads.AdSdkManager;
import app.debug.AdLog;

public class RewardTipToast {

    public static RewardTipToast instance;

    public void release() {

    }

    public static void showTipDelayed() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            return;
        }
        if (null == ActivityStack.getTopActivityInstance()) {
            return;
        }
        if ("huawei".equalsIgnoreCase(Build.BRAND)) {
            // The Handler binds to the calling thread's Looper, so the caller must be on a thread
            // that has one. The checks in showTip run again after the delay, in case the top
            // activity changed.
            new Handler().postDelayed(() -> showTipSafely(), 500);
        } else {
            showTip();
        }
    }

    public static RewardTipToast getInstance() {
        if (instance == null) {
            instance = new RewardTipToast();
        }
        return instance;
    }

    public static void showTipSafely() {
        try {
            showTip();
        } catch (Exception e) {
            AdLog.error("adSdk XToast exception:" + e.getMessage());
        }
    }

    public static void showTip() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            return;
        }
        if (null == ActivityStack.getTopActivityInstance()) {
            return;
        }
        try {
            if (null != ActivityStack.getTopActivityInstance()) {
                LinearLayout rewardTipLayout = (LinearLayout) LayoutInflater.from(ActivityStack.getTopActivityInstance()).inflate(R.layout.reward_tip_layout, null);
                rewardTipLayout.setBackgroundColor(ActivityStack.getTopActivityInstance().getResources().getColor(android.R.color.transparent, null));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.START;
                // Places the tip 100 dp below the top of the content view, against its start edge.
                params.topMargin = Ui.dpToPx(100);
                ViewGroup group = (ViewGroup) ActivityStack.getTopActivityInstance().findViewById(android.R.id.content);
                group.addView(rewardTipLayout, params);
            }
        } catch (Exception e) {
            AdLog.error("adSdk XToast exception:" + e.getMessage());
        }
    }

}
