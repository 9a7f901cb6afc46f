package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.adnet.AdScreen;

/**
 * Agent 1 (the server's default sdkInitType 1: AdManagerV1 with app.ads.AdSdkManager)
 * starts the shared ad layer and runs the game's rewarded video with its bids: the highest bid is
 * shown, and the game hears success with agent 1's SDK version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.agent1bidding")
public class Agent1BiddingTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void agent1ShowsTheHighestBid() throws Exception {
        host = new AppHost();
        BidStart.toGame(host, BidStart.adConfig("gdtBidPos", VideoBiddingTest.SLOTS), 1);
        AppActivity game = (AppActivity) host.top();
        host.waitFor(() -> BiddingCacheService.getInstance().getMaxEcpm() >= 90);

        host.js("G1710.showVideoAD={}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        assertNotNull(host.find("vivo激励视频 vivo_bid_1"));
        host.click("看完").click("关闭");
        host.waitFor(() -> host.top() == game && game.jsCalls.stream().anyMatch(c -> c[1].contains("\"success\"")));
        String success = game.jsCalls.stream().filter(c -> c[1].contains("\"success\"")).findFirst().get()[1];
        assertTrue(success, success.contains("\"sdkVersion\":\"10.0.0.0.0.9\"") && success.contains("\"adid\":23"));
        assertTrue(BidStart.has(host, "vivo:win:vivo_bid_1"));
    }
}
