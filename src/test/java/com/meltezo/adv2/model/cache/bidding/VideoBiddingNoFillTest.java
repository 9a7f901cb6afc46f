/*
 * Starts the game with the shared SLOTS bid config and marks the vivo_bid_1 slot as unfilled in
 * the adnet section. When the game asks for a rewarded video, the next-highest bid, oppo_bid_1 at
 * 75, is shown and gets its win notice, and the vivo network gets no notice at all.
 */
package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.adnet.AdScreen;

/** A bid with no ad (vivo's slot unfilled) fails its own load; the next highest bid (OPPO) wins. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.videobiddingnofill")
public class VideoBiddingNoFillTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void unfilledBidLeavesTheNextHighest() throws Exception {
        host = new AppHost();
        JSONObject ad = BidStart.adConfig("gdtBidPos", VideoBiddingTest.SLOTS);
        ad.getJSONObject("adnet").put("noFill", new JSONArray().put("vivo_bid_1"));
        BidStart.toGame(host, ad, 2);
        // The wait is for 75, not 90, because vivo_bid_1 cannot load; oppo_bid_1 is then the
        // highest bid that can enter the cache.
        host.waitFor(() -> BiddingCacheService.getInstance().getMaxEcpm() >= 75);

        host.js("G1710.showVideoAD={}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        assertNotNull(host.find("OPPO激励视频 oppo_bid_1"));
        host.waitFor(() -> BidStart.has(host, "oppo:win:oppo_bid_1"));
        assertFalse(BidStart.has(host, "vivo:"));
    }
}
