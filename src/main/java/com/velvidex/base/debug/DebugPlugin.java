package com.velvidex.base.debug;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velvidex.base.BuildConfig;
import com.velvidex.base.R;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.debug.page.DebugBasePage;
import com.velvidex.base.debug.page.base.PageData;
import com.velvidex.base.debug.page.tabs.info.InfoImplView;
import com.velvidex.base.debug.page.tabs.log.LogView;
import com.velvidex.base.debug.page.tabs.memory.MemoryView;
import com.velvidex.base.debug.page.tabs.setting.SettingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the debug panel. The panel is open to a debug build, or once the debug password
 * (BuildConfig.DEBUG_PWD) is given in the dialog that CLICK_COUNT quick clicks bring up
 * (showDebugPluginByFrequentlyClick). Then each screen that calls showDebugPlugin gets a drag
 * button that shows or hides the panel (DebugBasePage) over it.
 */
public class DebugPlugin {
    public static final DebugPlugin instance = new DebugPlugin();

    /** Clicks in a row that bring up the password dialog, each less than CLICK_INTERVAL apart. */
    private static final int CLICK_COUNT = 5;
    private static final long CLICK_INTERVAL = 500L;

    private final DebugConfig config = new DebugConfig();
    private boolean pwdPassed = false;
    private int clickCount = 0;
    private long lastClickTime = 0L;
    private DebugBasePage page;

    public static DebugPlugin getInstance() {
        return instance;
    }

    public DebugConfig getConfig() {
        return config;
    }

    private boolean isOpen() {
        return pwdPassed || BaseApp.Companion.isDebug();
    }

    public void showDebugPlugin() {
        showDebugPlugin(0L);
    }

    /** Puts the drag button on the top activity after delayMillis, if the panel is open. */
    public void showDebugPlugin(long delayMillis) {
        if (!isOpen()) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Activity activity = BaseApp.Companion.getTopActivity();
            if (activity != null && !activity.isFinishing()) addDragButton(activity);
        }, delayMillis);
    }

    public void showDebugPluginByFrequentlyClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        clickCount = now - lastClickTime < CLICK_INTERVAL ? clickCount + 1 : 1;
        lastClickTime = now;
        if (clickCount < CLICK_COUNT) return;
        clickCount = 0;
        if (isOpen()) {
            addDragButton(activity);
            showOrHide(activity);
        } else {
            showPwdDialog(activity);
        }
    }

    private void showPwdDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.debug_plugin_passwrod_dialog);
        EditText edit = dialog.findViewById(R.id.debug_plugin_pwd_input_edit);
        dialog.findViewById(R.id.debug_plugin_pwd_input_edit_del).setOnClickListener(v -> edit.setText(""));
        dialog.findViewById(R.id.debug_plugin_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.debug_plugin_confirm).setOnClickListener(v -> {
            if (!BuildConfig.DEBUG_PWD.equals(edit.getText().toString())) {
                Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            pwdPassed = true;
            dialog.dismiss();
            addDragButton(activity);
            showOrHide(activity);
        });
        dialog.show();
    }

    private void addDragButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewById(R.id.debug_plugin_drag_btn) != null) return;
        View layer = LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_main_layout, content, false);
        layer.findViewById(R.id.debug_plugin_drag_btn).setOnClickListener(v -> showOrHide(activity));
        content.addView(layer);
    }

    /** Shows or hides the panel over activity; a panel made for another activity is released. */
    private void showOrHide(Activity activity) {
        if (page == null || page.getWeakActivity().get() != activity) {
            if (page != null) page.destroy();
            // The info tabs read the config as they are built.
            config.updateCommonInfo();
            page = new DebugBasePage(new WeakReference<>(activity)) {
                @NonNull
                @Override
                public List<PageData> getTabData() {
                    WeakReference<Activity> weak = getWeakActivity();
                    List<PageData> list = new ArrayList<>();
                    list.add(new PageData("信息", new InfoImplView(weak).getBaseView(), 20));
                    list.add(new PageData("日志", new LogView(weak).getBaseView(), 30));
                    list.add(new PageData("内存", new MemoryView(weak).getBaseView(), 40));
                    list.add(new PageData("设置", new SettingView(weak, getRootContentView()).getBaseView(), 50));
                    return list;
                }
            };
            page.getBaseView();
        }
        if (page.showOrHide()) {
            // The drag button stays above the panel, to hide it again.
            View layer = activity.findViewById(R.id.debug_plugin_drag_btn);
            if (layer != null) ((View) layer.getParent()).bringToFront();
        }
    }
}
