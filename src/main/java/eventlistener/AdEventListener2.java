package eventlistener;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * What the host app hears from an engine view: touches, events, load reports and requests. The
 * host ({@code ad.view.AdHostImpl}) forwards its container callbacks here; the engine itself calls
 * {@link #vibrateShort()} when a template asks for a short vibration.
 */
public interface AdEventListener2 {
    void loadSound(String url);

    void onAdTouchDown(MotionEvent event, int width, int height);

    void onAdTouchUp(MotionEvent event, int width, int height);

    void onAdFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY);

    void onAdEvent();

    void reportEventData(String type, int code, int viewId, Map<String, String> data);

    void reportEventText(String text, int code, String info);

    void reportAdLoad(String url, int elapsed, int code, int size, Map<String, String> headers);

    void reportAdRequest(String url, int elapsed, int code, int size, Map<String, String> headers);

    void reportAdError(String url, int elapsed, int code, int size, Map<String, String> headers);

    void attachAdView(View view, Map<String, String> data);

    void vibrateShort();
}
