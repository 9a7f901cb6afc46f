/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TTAdManager {
    private final List<TTAdInteractionListener> listeners = new CopyOnWriteArrayList<>();

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void register(TTAdInteractionListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(TTAdInteractionListener listener) {
        listeners.remove(listener);
    }

    /** An install event the app hands back: passed to the registered listeners as event 101. */
    public void handleEvent(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) for (String key : bundle.keySet()) map.put(key, bundle.get(key));
        for (TTAdInteractionListener l : listeners) l.onAdEvent(101, map);
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
