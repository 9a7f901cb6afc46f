/*
 * Creates, tracks and controls AdContentView instances. createView builds an AdContentViewImpl
 * from the stored context and posts the sizing, registration in the views map and optional
 * playback start to the main thread. The other methods act only on AdContentView instances and
 * print and swallow any failure; destroyView also drops the view from the map by its id.
 * setContext must run before createView, which returns null while no context is set.
 */
package ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zk.adengine.lk_sdkwrapper.AdContentView;
import com.zk.adengine.lk_sdkwrapper.AdContentViewImpl;

import callback.AdCallbacks.AdCallback;

import java.util.HashMap;
import java.util.Map;

public class AdViewManager {

    public Context context;
    /**
     * Keyed by each view's getViewId; filled on the main thread after creation and emptied by
     * destroyView.
     */
    public HashMap views = new HashMap();

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void resumeView(final View view) {
        try {
            if (view != null && view instanceof AdContentView) {
                ((AdContentView) view).startPlayback();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void pauseView(final View view) {
        try {
            if (view != null && view instanceof AdContentView) {
                ((AdContentView) view).pausePlayback();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void destroyView(View view) {
        try {
            if (view != null && view instanceof AdContentView) {
                ((AdContentView) view).destroy();
                // The view is destroyed first, then its entry is removed only if the id is
                // present, so views never registered are destroyed without error.
                if (views != null && views.containsKey(((AdContentView) view).getViewId())) {
                    views.remove(((AdContentView) view).getViewId());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public View createView(
            final Activity activity,
            final String ad_sdk_url_base,
            final int tileWidth, final int tileHeight,
            final boolean auto_start,
            final HashMap object_exchange,
            AdCallback callback,
            int flags,
            final Map map,
            final int view_type
    ) {
        // The context is checked when the call is made; the posted runnable checks it again
        // because setContext may clear it before the runnable runs.
        if (context == null) {
            return null;
        }
        final AdContentView adView = new AdContentViewImpl(
                activity,
                context,
                view_type,
                ad_sdk_url_base,
                object_exchange,
                flags,
                map,
                callback);
        // The view is returned before this runnable runs, so the caller can hold it before its
        // tile size is set or it appears in views.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null && context != null) {
                        adView.setTileSize(tileWidth, tileHeight);
                        if (views != null) {
                            views.put(adView.getViewId(), adView);
                        }
                        // Without auto_start, playback waits for an explicit resumeView call.
                        if (auto_start) adView.startPlayback();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        return adView;
    }

    public void muteView(View view, boolean mute) {
        try {
            if (view != null && view instanceof AdContentView)
                ((AdContentView) view).setVideoMute(mute);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Static accessor for the stored context, which may be null until setContext is called.
     */
    public static Context getContext(AdViewManager adViewManager) {
        return adViewManager.context;
    }
}
