package com.meltezo.adv2.model.cache.bidding.insert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.StubServer;
import stubs.adnet.AdScreen;

/**
 * Job 2: interstitial bidding (istBidPos through InsertAdEnCs, InsertRealPrice, InsertBidReport)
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

    private List<String> notices() {
        List<String> out = new ArrayList<>();
        for (StubServer.Request r : host.server.requests) {
            if (r.route().equals("adnet/notice")) out.add(r.query.get("network") + ":" + r.query.get("event") + ":" + r.query.get("pos"));
        }
        return out;
    }

    @Test
    public void highestInterstitialBidIsShownWithItsNotices() throws Exception {
        host = new AppHost();
        JSONObject ad = AdTestEnv.adConfig();
        Object[][] slots = {{108701, 42, "9101", 58}, {106201, 43, "gdt_ist_1", 57}, {110101, 44, "bd_ist_1", 80}};
        JSONArray pos = new JSONArray();
        for (Object[] s : slots) {
            pos.put(new JSONObject().put("adType", s[0]).put("adId", s[1]).put("posId", s[2]).put("lowReq", 1));
            ad.getJSONObject("adnet").getJSONObject("positions").put((String) s[2], new JSONObject().put("ecpm", s[3]));
        }
        ad.getJSONObject("config").put("istBidPos", pos);
        AdTestEnv.serve(host, ad);
        host.toGame(2).waitMs(3000);

        // the game's interstitial calls, one after the other as the game makes them
        host.js("G1710.showScreenAds={}").waitMs(1000);
        host.js("G1710.showScreenAds={}").waitMs(1000);
        host.js("G1710.showScreenAds={}").waitMs(1500);
        assertTrue(host.top() instanceof AdScreen);
        assertNotNull(host.find("百度插屏 bd_ist_1"));
        host.waitFor(() -> notices().contains("baidu:win:bd_ist_1"));
        assertTrue(notices().toString(), notices().contains("gdt:loss:gdt_ist_1"));
    }
}
