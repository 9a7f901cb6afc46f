/*
 * Sets every slot id listed under adnet's noFill in the served ad config, enters the game, and
 * asks for one interstitial through G1710.showScreenAds. It then checks that screenAdsCallBack
 * received a single error result and that the game activity is still on top. The config is edited
 * and served before AdGame.toGame, so the game starts with it already in place.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import adtest.AdTestEnv;
import stubs.AppHost;

/** No network fills an interstitial (cache and bid slot empty): JS gets the error. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.insertfail")
public class InsertFailTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void noFillReachesJsAsAnError() throws Exception {
        host = new AppHost();
        JSONObject ad = AdTestEnv.adConfig();
        // Seven slot ids are listed, covering the insert, template, banner and bid slots, so each
        // source the cache or the bid slot could use answers with no ad.
        ad.getJSONObject("adnet").put("noFill", new JSONArray(new String[]{"csj_insert_1", "bd_insert_1", "9201",
                "gdt_tpl_1", "csj_banner_1", "gdt_banner_1", "gdt_insert_bid_1"}));
        AdTestEnv.serve(host, ad);
        AdGame.toGame(host);

        host.js("G1710.showScreenAds={\"posName\":\"x\"}");
        // The wait ends at the first callback. The next assertion compares the whole list, so a
        // success or exposure callback arriving before the error would fail it.
        host.waitFor(() -> !host.jsArgs("screenAdsCallBack").isEmpty());
        assertEquals(Collections.singletonList("{\"result\":\"error\"}"), host.jsArgs("screenAdsCallBack"));
        // No ad screen replaced the game.
        assertTrue(host.top() instanceof AppActivity);
    }
}
