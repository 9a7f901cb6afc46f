/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.engine;

import android.app.Activity;
import android.content.Context;

import com.elravo.api.RequestInfo;
import com.elravo.api.SdkConfig;

import org.json.JSONObject;

import java.util.Arrays;

import stubs.adnet.AdNet;

/** One ad request of a slot: its session, the app's request and SDK config, the remote config; reports its events. */
public class AdTask {
    /** What an adn's code reads of the mediation: the SDK config and the remote config. */
    public static class AdContext {
        private final SdkConfig sdkConfig;
        private final RemoteConfig remoteConfig;

        AdContext(SdkConfig sdkConfig, RemoteConfig remoteConfig) {
            this.sdkConfig = sdkConfig;
            this.remoteConfig = remoteConfig;
        }

        public Object getSdkConfig() {
            return sdkConfig;
        }

        public RemoteConfig getRemoteConfig() {
            return remoteConfig;
        }
    }

    /** The mediation's remote config: values by key, the caller's default where absent. */
    public static class RemoteConfig {
        private final JSONObject values;

        RemoteConfig(JSONObject values) {
            this.values = values == null ? new JSONObject() : values;
        }

        public int getInt(String key, int def) {
            return values.optInt(key, def);
        }
    }

    private final AdNet.Ad served;
    private final Activity activity;
    private final Context context;
    private final RequestInfo requestInfo;
    private final AdContext adContext;

    public AdTask(AdNet.Ad served, Activity activity, Context context, SdkConfig sdkConfig, RequestInfo requestInfo, JSONObject remote) {
        this.served = served;
        this.activity = activity;
        this.context = context;
        this.requestInfo = requestInfo;
        this.adContext = new AdContext(sdkConfig, new RemoteConfig(remote));
    }

    public AdContext getAdContext() {
        return adContext;
    }

    public Object getRequestInfo() {
        return requestInfo;
    }

    public String getSessionId() {
        return served.requestId;
    }

    public String getSlotKey() {
        return served.posId;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /** An event of the task (70 adn made, 106 show asked, 97 exposed, 98 clicked, 112 rewarded...), reported on. */
    public void reportEvent(int code, String[] args) {
        AdNet.notice(served, "report", "code", code, "args", Arrays.toString(args));
    }
}
