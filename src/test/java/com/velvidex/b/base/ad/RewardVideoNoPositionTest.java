/*
 * Serves an ad config whose thirdAdCacheConfig is an empty object, enters the game with ads, and
 * requests a reward video through G1710.showVideoAD. The showVideoAdCallback JSON must carry
 * result error, the latest toast must match the expected text exactly, and no ad screen may be on
 * top.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.adnet.AdScreen;

/** A server ad config with no video position: G1710AdVideo's error call, no ad screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.rewardvideonopos")
public class RewardVideoNoPositionTest {
    private AppHost host;

    @After
    public void tearDown() {
        // host is assigned on the test's first line, so it stays null if the AppHost constructor
        // throws, and close is skipped then.
        if (host != null) host.close();
    }

    @Test
    public void noVideoPositionGivesTheErrorCallback() throws Exception {
        host = new AppHost();
        JSONObject ad = AdTestEnv.adConfig();
        // Emptying thirdAdCacheConfig is what removes the video position; it is done before serve
        // so the changed config is the one served.
        ad.getJSONObject("config").put("thirdAdCacheConfig", new JSONObject());
        AdTestEnv.serve(host, ad);
        AdTestEnv.toGameWithAds(host, 2, 0);

        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        // The test waits for the callback's last argument and parses it as JSON. An answer that is
        // not JSON would fail at the next line rather than here.
        host.waitFor(() -> host.lastJs("showVideoAdCallback") != null);

        assertEquals("error", new JSONObject(host.lastJs("showVideoAdCallback")).getString("result"));
        assertEquals("视频溜走了，领取失败～", ShadowToast.getTextOfLatestToast().toString());
        assertFalse(host.top() instanceof AdScreen);
    }
}
