/*
 * Serves a user strategy asking for a config refresh, opens the game, then triggers an
 * interstitial and expects a second ad-config load. The getConfig count taken before the
 * interstitial is the baseline the wait compares against.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/** The user strategy (getUser, asked before an interstitial) asks for a refresh: the ad config is loaded again. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adconfigreload")
public class AdConfigReloadTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void getUserAskingForARefreshReloadsTheConfig() throws Exception {
        host = new AppHost();
        // needRefreshConfig in the getUser answer is what should trigger the reload.
        JSONObject ad = AdTestEnv.adConfig().put("user", new JSONObject().put("needRefreshConfig", true));
        AdTestEnv.serve(host, ad);
        AdGame.toGame(host);
        // Loads done while opening the game are counted first, so only a new load passes the
        // checks below.
        int configs = host.count("bp-api/ap-gateway/ap/v1.2/getConfig");

        // Asking for an interstitial makes the app call getUser, whose answer asks for the
        // refresh.
        host.js("G1710.showScreenAds={\"posName\":\"x\"}");
        host.waitFor(() -> host.count("bp-api/ap-gateway/ap/v1.2/getConfig") > configs);
        assertTrue(host.count("ad-api/ap-gateway/ap/v1/getUser") > 0);
        assertTrue(host.count("bp-api/ap-gateway/ap/v1.2/getConfig") > configs);
    }
}
