package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.AppHost;
import stubs.adnet.AdScreen;

/**
 * The interstitial and its image cache: the game's JS asks for a screen ad; the cache (filled at
 * the SDK's start) gives the best interstitial, which shows; its close reaches JS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.interstitial")
public class InterstitialTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void screenAdFromTheImageCacheShowsAndItsCloseReachesJs() throws Exception {
        host = new AppHost();
        AdGame.toGame(host);
        int loads = host.count("adnet/ad");

        host.js("G1710.showScreenAds={\"posName\":\"x\"}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        assertTrue(AdGame.texts(host.top().getWindow().getDecorView()).contains("csj_insert_1"));
        host.click("关闭");

        assertTrue(host.top() instanceof AppActivity);
        assertEquals(Arrays.asList("{\"result\":\"success\"}", "{\"result\":\"exposure\"}", "{\"result\":\"screen_close\"}"),
                host.jsArgs("screenAdsCallBack"));
        // the ad came from the cache: the network was asked for it before, at the SDK's start
        assertTrue(loads > 0);
    }
}
