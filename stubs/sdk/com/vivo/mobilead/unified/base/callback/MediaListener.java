/*
 * Stand-in for the vivo ad SDK, com.vivo.mobilead, which can't be had here: only the members the
 * app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoCached();
}
