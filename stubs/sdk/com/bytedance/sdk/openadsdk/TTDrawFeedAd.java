/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

/** A draw (full-screen feed) ad. */
public interface TTDrawFeedAd extends TTFeedAd {

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
