package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

/**
 * Rewarded-video client bidding across the networks (agent 20). The bids are loaded
 * at the ad SDK's start; the game's video call shows the highest bid (vivo, 90 yuan, over the
 * waterfall's 60), which gets its win notice; losers get theirs (GDT trimmed from the over-full
 * bid cache, Sigmob's loss at the winner's price in fen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.videobidding")
public class VideoBiddingTest {
    static final Object[][] SLOTS = {
            {101502, 21, "csj_bid_1", 70}, {101802, 22, "9002", 65}, {109501, 23, "vivo_bid_1", 90},
            {109301, 24, "oppo_bid_1", 75}, {110401, 25, "ali_bid_1", 72}, {140001, 26, "taku_bid_1", 68},
            {150001, 27, "tanx_bid_1", 66}, {109401, 28, "sig_bid_1", 64}, {109901, 29, "bd_bid_1", 62},
            {1008501, 30, "gdt_bid_1", 61}};
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void highestBidIsShownWinnerAndLosersNotified() throws Exception {
        host = new AppHost();
        JSONObject ad = BidStart.adConfig("gdtBidPos", SLOTS);
        ad.getJSONObject("config").put("maxBidCacheNum", 1);
        BidStart.toGame(host, ad, 2);
        host.waitFor(() -> BiddingCacheService.getInstance().getMaxEcpm() >= 90);

        host.js("G1710.showVideoAD={}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        assertNotNull(host.find("vivo激励视频 vivo_bid_1"));
        host.waitFor(() -> BidStart.has(host, "vivo:win:vivo_bid_1") && BidStart.has(host, "gdt:loss:gdt_bid_1")
                && BidStart.has(host, "sigmob:loss:sig_bid_1"));
        assertTrue(AdNet.events().toString(), AdNet.events().contains("vivo:win:vivo_bid_1:price=0"));
        assertTrue(BidStart.notices(host).toString(), BidStart.notices(host).contains("sigmob:loss:sig_bid_1:9000.0"));
        for (String n : BidStart.notices(host)) {
            assertFalse(n, n.contains(":win:") && !n.startsWith("vivo:"));
        }
        assertEquals(1, BidStart.notices(host).stream().filter(n -> n.contains(":show:")).count());
    }
}
