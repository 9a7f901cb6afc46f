/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, com.qq.e, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.qq.e.ads;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;

/** What every GDT ad object has: its price (fen), extra info, win and loss notices. */
public abstract class GdtAd {
    protected AdNet.Ad ad;

    public int getECPM() {
        return ad == null ? -1 : ad.priceFen();
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        if (ad != null) map.put("request_id", ad.requestId);
        return map;
    }

    public void sendWinNotification(int price) {
        if (ad != null) AdNet.notice(ad, "win", "price", price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        if (ad != null) AdNet.notice(ad, "loss", "price", price, "reason", reason, "winner", adnId);
    }
}
