/*
 * Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;

/** What every Kuaishou ad object has: price (fen), extra info (llsid), bid price and loss report. */
public abstract class KsAd {
    final AdNet.Ad ad;
    boolean shown;

    KsAd(AdNet.Ad ad) {
        this.ad = ad;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return ad.priceFen();
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("llsid", ad.requestId);
        return map;
    }

    /** The price the ad won at (the win notice). */
    public void setBidEcpm(int ecpm) {
        AdNet.notice(ad, "win", "price", ecpm);
    }

    /** The loss notice: why the ad was not shown. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdNet.notice(ad, "loss", "status", status, "price", reason == null ? 0 : reason.winEcpm,
                "winner", reason == null ? "" : reason.adnName);
    }
}
