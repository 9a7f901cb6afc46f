/*
 * Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api, which can't be had here: only the
 * members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.adnet.AdNet;

/** What every Baidu ad object has: its price level (fen), data by key and bid results. */
public abstract class BdAd {
    final String posId;
    AdNet.Ad ad;

    BdAd(String posId) {
        this.posId = posId;
    }

    public String getECPMLevel() {
        return ad == null ? "" : String.valueOf(ad.priceFen());
    }

    public Object getAdDataForKey(String key) {
        return ad != null && "request_id".equals(key) ? ad.requestId : null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        bidding("win", info, listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        bidding("loss", info, listener);
    }

    private void bidding(String event, LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdNet.Ad target = ad != null ? ad : AdNet.unserved(BDAdConfig.NETWORK, posId);
        AdNet.notice(target, event, "price", info.get("ecpm"), "reason", info.get("reason"));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onBiddingResult(true, "", new HashMap<>(info)));
        }
    }
}
