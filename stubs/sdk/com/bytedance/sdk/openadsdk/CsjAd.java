/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;

/** What every CSJ ad object has: its extra info (request_id, tag_id, price in fen), win and loss. */
abstract class CsjAd {
    final AdNet.Ad ad;

    CsjAd(AdNet.Ad ad) {
        this.ad = ad;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", ad.requestId);
        map.put("tag_id", ad.posId);
        map.put("price", ad.priceFen());
        return map;
    }

    public void win(Double auctionPrice) {
        AdNet.notice(ad, "win", "price", auctionPrice);
    }

    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        AdNet.notice(ad, "loss", "price", auctionPrice, "reason", lossReason, "winner", winBidder);
    }
}
