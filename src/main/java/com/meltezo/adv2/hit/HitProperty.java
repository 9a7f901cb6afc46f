/*
 * Builds and sends one analytics event. hit creates an instance with an empty JSON object, chained
 * put calls add fields, and send passes the event to the analytics SDK. The no-argument send may
 * tag one exposure event and then moves the work to a background thread. There, send(boolean,
 * Application) checks the blacklist, adds default user and device fields and a saved sequence
 * number, tracks the event, and flushes when asked. AdData events whose ad_action is in BLACK_LIST
 * are dropped at both send entry points.
 */
package com.meltezo.adv2.hit;

import app.AdSdkManager;
import app.debug.AdLog;
import app.debug.SharedPrefs;

import android.app.Application;
import android.text.TextUtils;

import com.meltezo.adv2.loader.HttpManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import common.KeyValueStore;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import context.AppContextHolder;
import util.ThreadManager;

import util.ServerTimeUtil;

public class HitProperty {

    private final String eventName;
    private final JSONObject properties;
    /**
     * Read once at construction; the no-argument send uses it as the flush flag, so debug builds
     * flush every event at once.
     */
    private final boolean isDebug;
    /**
     * Static and copy-on-write so background send threads can read it while it is being changed;
     * it holds the ad_action values whose AdData events are suppressed.
     */
    public static final CopyOnWriteArrayList<String> BLACK_LIST = new CopyOnWriteArrayList<>();

    /**
     * Every put returns this for chaining; if JSONObject rejects the entry, the exception is
     * printed and the field is skipped.
     */
    public HitProperty put(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HitProperty put(String key, int value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HitProperty put(String key, long value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HitProperty put(String key, short value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, so such a value is printed as an error and not
     * added.
     */
    public HitProperty put(String key, double value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * In Android's org.json, a null value removes any existing mapping for the key instead of
     * storing null.
     */
    public HitProperty put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private HitProperty(String eventName) {
        this.eventName = eventName;
        properties = new JSONObject();
        isDebug = HttpManager.isDebugable(AppContextHolder.getContext());
    }

    /**
     * Process-wide sequence counter. A missing value starts at -1, so the first event gets "0".
     * The class lock keeps concurrent sends from different instances from reading the same value,
     * and commit writes synchronously before the lock is released.
     */
    private String getNum() {
        synchronized (HitProperty.class) {
            synchronized (this) {
                long hitNum = SharedPrefs.getLong("hitNum", -1);
                hitNum++;
                SharedPrefs.edit().putLong("hitNum", hitNum).commit();
                return String.valueOf(hitNum);
            }
        }
    }

    /**
     * 初始化一个埋点任务
     *
     * @param eventName 埋点事件名称
     */
    public static HitProperty hit(String eventName) {
        return new HitProperty(eventName);
    }

    /**
     * Shortcut for AdData events; the ad_action set here is what isTerminate and send() check.
     */
    public static HitProperty hitAdDataWithAdAction(String adAction){
        return HitProperty.hit("AdData").put("ad_action",adAction);
    }

    /**
     * Requires AppContextHolder.getContext() to be the Application; otherwise the cast throws
     * ClassCastException.
     */
    public void send(boolean syn) {
        send(syn, (Application) AppContextHolder.getContext());
    }

    public void send() {
        // Checked here to avoid scheduling blacklisted events, and checked again in the inner
        // send.
        if (isTerminate()) return;
        try {
            // Only the first exposure event after isTtMDefault is set gets element_page
            // overwritten, because the flag is cleared at the same time.
            if(TextUtils.equals("exposure", properties.optString("ad_action"))
                    && KeyValueStore.getInstance().getBoolean("isTtMDefault")){
                KeyValueStore.getInstance().put("isTtMDefault",false);//防多次触发
                properties.put("element_page","m default");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Default fields and tracking run on the ThreadManager thread, so the caller returns
        // before the sequence number is taken.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                send(isDebug);
            }
        });
    }

    public void send(boolean syn, Application context) {
        if (isTerminate()) return;
        // Defaults are added just before tracking and overwrite same-named fields set by put,
        // except extend7 and extend8, which are kept when already present.
        putDefault();
        SensorsDataAPI sensorsData = SensorsDataAPI.sharedInstance(context);

        if (sensorsData == null) return;
        AdLog.log("adsdk 埋点：event=" + eventName + "params=" + properties.toString());
        sensorsData.track(eventName, properties);
        // Flushing pushes queued events out right away instead of leaving them for the SDK's later
        // upload.
        if (syn) sensorsData.flush();

    }

    private Boolean isTerminate(){
        // Only AdData events can be suppressed; every other event name passes.
        if (Objects.equals(eventName, "AdData")) {
            String adAction = properties.optString("ad_action", "");
            if (BLACK_LIST.contains(adAction)) {
                AdLog.debug("HitProperty","terminate: event: "+eventName+",action: "+adAction);
                return true;
            }
        }
        return false;
    }

    private void putDefault() {
        try {
            UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
            // Without a user property no defaults, not even the sequence number, are added, yet
            // the event is still tracked.
            if (userProperty == null) return;
            String num = getNum();
            // page_url carries the sequence number from getNum, so each send of an instance uses a
            // new value.
            properties.put("page_url", num);

            properties.put("userId", userProperty.getUserid());
            properties.put("os", userProperty.getOs());
            properties.put("appId", userProperty.getAppid());
            properties.put("anonymous", userProperty.isAnonymous());
            properties.put("filterRegion", userProperty.isFilterRegion());
            properties.put("network_type", userProperty.getNetwork_type());
            properties.put("os_version", userProperty.getOsVersion());
            properties.put("screen_height", userProperty.getScreen_height());
            properties.put("screen_width", userProperty.getScreen_width());
            properties.put("vest_packge", userProperty.getVestPackage());
            properties.put("imei", userProperty.getImei());
            properties.put("app_version", userProperty.getAppVersion());
            properties.put("channel", userProperty.getActiveChannel());
            properties.put("product", userProperty.getProduct());
            properties.put("oaid", AdSdkManager.getInstance().getUserProperty().getOaid());
            properties.put("android_id", userProperty.getAndroidId());
            properties.put("mac", userProperty.getMac_Address());
            properties.put("sdk_version", AdSdkManager.getInstance().getSdkVersion());
            properties.put("timestampClient", ServerTimeUtil.getCurrentServerTimeMillis());
            if(!properties.has("extend7")) {
                properties.put("extend7", ServerTimeUtil.getCurrentServerTimeFormated());
            }
            if(!properties.has("extend8")) {
                properties.put("extend8", ServerTimeUtil.extendValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
