/*
 * Shows an ad template inside an ad slot by wrapping an AdHostImpl. The constructor builds the
 * host with zero size and copies the exchange entries into the host's session values as strings.
 * setTileSize gives the host its size and creates the content view once, passing in the listener.
 * The listener turns host events into named events on the app's callback. Playback, mute and
 * destroy go straight to the host, and destroy also drops content, so a later setTileSize asks the
 * host for a view again.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ad.view.AdHostImpl;
import callback.AdCallbacks.AdCallback;
import eventlistener.AdEventListener2;

/**
 * An engine ad: a host (AdHostImpl) showing the template under url, made once the tile size is
 * known. The exchange values are handed to the template as variables; the host's events go to the
 * app's callback (with the extra map on "content").
 */
public class AdContentViewImpl extends AdContentView {
    /**
     * Generated once per instance; the constructor sets it as the view id and getViewId returns
     * it.
     */
    public final int viewId = View.generateViewId();
    public AdHostImpl host;
    public String url;
    public HashMap exchange;
    public int flags;
    public Map extras;
    public AdCallback callback;
    public View content;

    public AdContentViewImpl(Activity activity, Context context, int viewType, String url, HashMap exchange,
                             int flags, Map extras, AdCallback callback) {
        // The activity is used when present, otherwise the plain context; the host below gets the
        // same choice.
        super(activity != null ? activity : context);
        setId(viewId);
        this.url = url;
        this.exchange = exchange;
        this.flags = flags;
        this.extras = extras;
        this.callback = callback;
        // The host starts at 0 by 0; its real size arrives only through setTileSize.
        host = new AdHostImpl(activity != null ? activity : context, viewType, 0, 0);
        if (exchange != null) {
            for (Object key : exchange.keySet()) {
                // Keys and values both pass through String.valueOf, so a null value reaches the
                // session as the text "null".
                host.getSessionManager().putValue(String.valueOf(key), String.valueOf(exchange.get(key)));
            }
        }
    }

    @Override
    public int getViewId() {
        return viewId;
    }

    @Override
    public void setTileSize(int width, int height) {
        // If either side is 0 or the host has no engine, resizing is skipped, but the content view
        // is still created below.
        if (width != 0 && height != 0 && host.adEngine != null) {
            host.adEngine.setSize(width, height);
            setLayoutParams(new LayoutParams(width, height));
        }
        // The content view is created only once; later calls only resize.
        if (content == null) {
            content = host.getOrCreateView(url, listener);
            // If the host returns no view, content stays null and the next setTileSize tries
            // again.
            if (content != null) addView(content);
        }
    }

    @Override
    public void startPlayback() {
        host.resume();
    }

    @Override
    public void pausePlayback() {
        host.pause();
    }

    @Override
    public void setVideoMute(boolean mute) {
        host.setMuted(mute);
    }

    @Override
    public void reportContent() {
        // The extras map is passed as given, so the callback may receive null.
        event("content", extras);
    }

    @Override
    public void destroy() {
        // The host is destroyed first, then the views are detached, and content is cleared so
        // setTileSize can rebuild.
        host.destroy();
        removeAllViews();
        content = null;
    }

    private void event(String name, Map data) {
        // Without a callback, every event is dropped.
        if (callback != null) callback.onEvent(name, data);
    }

    private static Map<String, String> data(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        // Reads alternating key, value pairs, and a trailing unpaired key is ignored: data("code",
        // "5", "view_id") gives {code=5}.
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Handed to the host in setTileSize. Sound, touch, fling, load, request and vibrate calls do
     * nothing here; the rest become callback events.
     */
    public final AdEventListener2 listener = new AdEventListener2() {
        @Override
        public void loadSound(String url) {
        }

        @Override
        public void onAdTouchDown(MotionEvent event, int width, int height) {
        }

        @Override
        public void onAdTouchUp(MotionEvent event, int width, int height) {
        }

        @Override
        public void onAdFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        }

        @Override
        public void onAdEvent() {
            // Reported as "click" with no data.
            event("click", null);
        }

        @Override
        public void reportEventData(String type, int code, int viewId, Map<String, String> map) {
            // The host's map is added last, so its keys win: with code 3 and a map holding code=9,
            // the event carries code=9.
            Map<String, String> all = data("code", "" + code, "view_id", "" + viewId);
            if (map != null) all.putAll(map);
            event(type, all);
        }

        @Override
        public void reportEventText(String text, int code, String info) {
            // The text itself becomes the event name.
            event(text, data("code", "" + code, "info", info));
        }

        @Override
        public void reportAdLoad(String url, int elapsed, int code, int size, Map<String, String> headers) {
        }

        @Override
        public void reportAdRequest(String url, int elapsed, int code, int size, Map<String, String> headers) {
        }

        @Override
        public void reportAdError(String url, int elapsed, int code, int size, Map<String, String> headers) {
            // Only the url and code go out; elapsed, size and headers are dropped.
            event("error", data("url", url, "code", "" + code));
        }

        @Override
        public void attachAdView(View view, Map<String, String> map) {
            // Reported as "load" with the host's map; the view passed in is not added here.
            event("load", map);
        }

        @Override
        public void vibrateShort() {
        }
    };
}
