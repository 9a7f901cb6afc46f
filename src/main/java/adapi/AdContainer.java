/*
 * Declares the calls an engine view makes to its host. They cover drawing surfaces, touch and
 * fling forwarding, sound and sensor control, vibration, intents, configuration, and network and
 * event reports. Only the four scene reports have bodies: each turns its arguments into a string
 * map with sceneData and sends it through reportEventData. An implementation therefore receives
 * scene playback just by implementing reportEventData.
 */
package adapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import frame.BitmapFrame;

/**
 * The host side of an engine view ({@code ad.view.AdHostImpl}): the engine reaches the device
 * (bitmaps, sounds, sensors, vibration, intents) and reports touches and events through it.
 */
public interface AdContainer {
    BitmapFrame createAdView(int width, int height, Bitmap.Config config);

    BitmapFrame createBannerView(String path, float scale, int flags);

    void onAdTouchDown(MotionEvent event, int width, int height);

    void onAdTouchMove(MotionEvent event, int width, int height);

    void onAdTouchUp(MotionEvent event, int width, int height);

    void onAdFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY);

    void onAdHidden();

    void onAdEvent();

    /** Starts the sensor of that type; its values are published under the given names. */
    void playMusic(String type, String[] names);

    void loadSound(String path);

    void playSound(String path, float volume, boolean loop, boolean sync);

    void reportEventData(String type, int code, int viewId, Map data);

    void onAdConfigured(String variantName, String[] denyOps, String baseUrl, String[] denyTypes,
                        String live, String mode, String[] maxTimeout, String[] maxSessions);

    void openIntent(Intent intent);

    void vibrate2(long millis);

    void vibrateShort();

    void pauseEngine();

    void reportAdRequest(String url, int elapsed, int code, int size, Map headers);

    void reportAdLoad(String url, int elapsed, int code, int size, Map headers);

    void reportAdError(String url, int elapsed, int code, int size, Map headers);

    void reportEventText(String text, int code, String info);

    void attachAdView(View view, Map headers);

    /** Scene playback reports (video elements), sent as event data named after the step. */
    default void reportStart(String scene, int sceneType, int duration, Map params) {
        // Start has no position yet, so 0 is sent. sceneType goes out as the event code, and the
        // view id is 0 in all four scene reports.
        reportEventData("scene_start", sceneType, 0, sceneData(scene, 0, duration, params));
    }

    default void reportTime(String scene, int sceneType, int position, int duration, Map params) {
        reportEventData("scene_time", sceneType, 0, sceneData(scene, position, duration, params));
    }

    default void reportPosition(String scene, int sceneType, int position, int duration, Map params) {
        reportEventData("scene_position", sceneType, 0, sceneData(scene, position, duration, params));
    }

    default void reportEnd(String scene, int sceneType, int position, int duration, Map params) {
        reportEventData("scene_end", sceneType, 0, sceneData(scene, position, duration, params));
    }

    /**
     * Copies params first and then writes scene, position and duration, so those three keys win
     * over same-named entries in params; null params give just the three. Example:
     * reportTime("intro", 2, 1500, 6000, null) sends scene_time with code 2 and {scene=intro,
     * position=1500, duration=6000}, with the numbers as decimal strings.
     */
    static Map<String, String> sceneData(String scene, int position, int duration, Map params) {
        Map<String, String> data = new HashMap<>();
        if (params != null) data.putAll(params);
        data.put("scene", scene);
        data.put("position", "" + position);
        data.put("duration", "" + duration);
        return data;
    }
}
