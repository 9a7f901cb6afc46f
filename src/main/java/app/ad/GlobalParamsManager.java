/*
 * Keeps the latest global ad parameters fetched through ApiApParameter and reports each change as
 * an analytics hit. start clears the stored value and, on its first call only, ties the
 * TaskScheduler to the app's foreground state and schedules fetchGlobalParams. A successful fetch
 * goes through applyGlobalParams into setGlobalParams, which compares old and new values by their
 * JSON form. It then syncs the bean to the ad config and may reload the ad version. A failed fetch
 * is handed to FailureReporter.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import callback.ApiCallback;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.loader.api.ApiApParameter;
import com.meltezo.adv2.model.task.GlobalParamsBean;
import constants.AdConstants;
import json.GsonHolder;
import app.debug.AdLog;
import scheduler.TaskScheduler;
import report.FailureReporter;

public class GlobalParamsManager {

    /**
     * Set by the first start call so the lifecycle observer and the scheduled task are added only
     * once per instance; volatile so the flag is visible across threads.
     */
    public volatile boolean registered = false;
    public GlobalParamsBean globalParams;

    public GlobalParamsManager() {
    }

    public static GlobalParamsManager getInstance() {
        return GlobalParamsManagerHolder.getInstance();
    }

    public abstract static class GlobalParamsManagerHolder {
        public static final GlobalParamsManager INSTANCE = new GlobalParamsManager();

        public static GlobalParamsManager getInstance() {
            return INSTANCE;
        }
    }

    public final void setGlobalParams(GlobalParamsBean globalParams) {
        // Branches on the nullness of the new and stored values; each change calls reportChange
        // with the new and old JSON, where a null side means absent. Any exception is swallowed
        // and printed only when AdConstants.isDebug is set.
        try {
            if (globalParams == null && (this.globalParams == null)) {
                // 没有处理的必要
            } else if (globalParams != null && (this.globalParams == null)) {
                // 第一次获取广告配置
                reportChange(GsonHolder.toJson(globalParams), null);
                this.globalParams = globalParams;
            } else if (globalParams == null && (this.globalParams != null)) {
                reportChange(null, GsonHolder.toJson(this.globalParams));
                this.globalParams = null;
            } else {
                // Equal JSON strings mean no change, so nothing is reported or replaced. In every
                // branch reporting runs before the assignment, so a throw leaves the stored value
                // in place.
                String strNew = GsonHolder.toJson(globalParams);
                String strOld = GsonHolder.toJson(this.globalParams);
                boolean same = TextUtils.equals(strNew, strOld);
                if (same) return;
                reportChange(strNew, strOld);
                this.globalParams = globalParams;
            }
        } catch (Exception e) {
            if (AdConstants.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        // Cleared on every call, even when already registered, so the next fetched value is
        // reported as a first configuration.
        globalParams = null;
        if (registered) return;
        registered = true;

        DefaultLifecycleObserver appLifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                // Resumes the scheduler when the process comes to the foreground and pauses it
                // when the process goes to the background.
                TaskScheduler.getInstance().resume();
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                TaskScheduler.getInstance().pause();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        // The scheduled task only triggers fetchGlobalParams; results arrive through the callback
        // below.
        TaskScheduler.getInstance().schedule("GlobalParamsManager", 1, false, () -> {
            fetchGlobalParams();
        });
    }

    public final void fetchGlobalParams() {
        try {
            ApiApParameter.getGlobalParams(new ApiCallback<GlobalParamsBean>() {
                @Override
                public void onSuccess(GlobalParamsBean obj) {
                    handleParams(obj);
                }

                public void handleParams(GlobalParamsBean globalParams) {
                    // The stored value is updated even for a null result, which clears it and
                    // reports the removal, before the null check ends the handling.
                    GlobalParamsManager.applyGlobalParams(GlobalParamsManager.this, globalParams);
                    if (globalParams == null) return;
                    globalParams.syncToAdConfig();
                    GlobalParamsBean.ParamControlCommands adSdkControlCommands = globalParams.adSdkControlCommands;
                    if (adSdkControlCommands == null) return;
                    // The ad config is reloaded through AdVersionService only when
                    // needRefreshAdConfig is set.
                    if (adSdkControlCommands.needRefreshAdConfig) {
                        AdLog.info("adSdk **** GlobalParamsBean refresh AdConfig");
                        AdVersionService.reloadVersion(true);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    FailureReporter.report(msg);
                }
            });
        } catch (Exception e) {
            if (AdConstants.isDebug) {
                e.printStackTrace();
            }
        }
    }

    public final void reportChange(String newValue, String oldValue) {
        // Sends an issue_config_param hit with the new JSON in extend1 and the old in extend2;
        // either may be null.
        HitProperty.hitAdDataWithAdAction("issue_config_param")
                .put("extend1", newValue)
                .put("extend2", oldValue)
                .send();
    }

    /**
     * Static entry used by the fetch callback to run setGlobalParams on the given instance.
     */
    public static void applyGlobalParams(GlobalParamsManager manager, GlobalParamsBean globalParams) {
        manager.setGlobalParams(globalParams);
    }
}
