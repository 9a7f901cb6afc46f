/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean isBiddingSuccess, String dstUrl, HashMap<String, Object> response);
}
