package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An engine ad as a view the app places (ad.view.AdViewManager keeps them by view id).
 */
public abstract class AdContentView extends FrameLayout {
    public AdContentView(Context context) {
        super(context);
    }

    public abstract int getViewId();

    /** The tile the ad fills; the engine lays the template out at this size. */
    public abstract void setTileSize(int width, int height);

    public abstract void startPlayback();

    public abstract void pausePlayback();

    public abstract void setVideoMute(boolean mute);

    /** The ad's content is on screen: the app's callback hears it. */
    public abstract void reportContent();

    public abstract void destroy();
}
