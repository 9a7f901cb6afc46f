package com.meltezo.adv2.model.cache.bidding.insert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.model.cache.bidding.BidStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.adnet.AdScreen;

/**
 * Interstitial bidding (istBidPos through InsertAdEnCs, InsertRealPrice, InsertBidReport)
 * from the game's interstitial calls: Baidu's bid (80 yuan) is shown and gets its win notice,
 * GDT's lower bid its loss notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.insertbidding")
public class InsertBiddingTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void highestInterstitialBidIsShownWithItsNotices() throws Exception {
        host = new AppHost();
        Object[][] slots = {{108701, 42, "9101", 58}, {106201, 43, "gdt_ist_1", 57}, {110101, 44, "bd_ist_1", 80}};
        AdTestEnv.serve(host, BidStart.adConfig("istBidPos", slots));
        host.toGame(2).waitMs(3000);

        // the game's interstitial calls, one after the other as the game makes them
        host.js("G1710.showScreenAds={}").waitMs(1000);
        host.js("G1710.showScreenAds={}").waitMs(1000);
        host.js("G1710.showScreenAds={}").waitMs(1500);
        assertTrue(host.top() instanceof AdScreen);
        assertNotNull(host.find("百度插屏 bd_ist_1"));
        host.waitFor(() -> BidStart.has(host, "baidu:win:bd_ist_1:"));
        assertTrue(BidStart.has(host, "gdt:loss:gdt_ist_1:"));
    }
}
