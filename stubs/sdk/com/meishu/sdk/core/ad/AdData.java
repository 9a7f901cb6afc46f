/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad;

import org.json.JSONObject;

import stubs.adnet.AdNet;

/** A served ad's data: its eCPM (yuan, as a string) and its response content. */
public class AdData {
    final AdNet.Ad ad;

    public AdData(AdNet.Ad ad) {
        this.ad = ad;
    }

    public String getEcpm() {
        return String.valueOf(ad.ecpm);
    }

    public JSONObject getResponseContent() {
        JSONObject o = new JSONObject();
        try {
            o.put("req_id", ad.requestId).put("title", ad.title).put("ecpm", ad.ecpm).put("pid", ad.posId);
        } catch (Exception ignored) {
        }
        return o;
    }

    public AdNet.Ad ad() {
        return ad;
    }
}
