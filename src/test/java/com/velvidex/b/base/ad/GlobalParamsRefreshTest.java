/*
 * Opens the game with ads, then drives GlobalParamsManager by hand to check three things. Global
 * parameters reach AdConfigData, a field changed while the freshness config stays the same still
 * arrives, and a refresh command makes the app load the ad config once more. Each step changes the
 * served JSON and serves it again before fetching, so the fetch sees the new values.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import app.ad.GlobalParamsManager;
import com.meltezo.adv2.config.AdConfigData;
import stubs.AppHost;

/**
 * Global parameters reach the ad config (fields after an unchanged freshness config too), and asking for a refresh
 * (needRefreshAdConfig) makes the app load the ad config again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.globalparams")
public class GlobalParamsRefreshTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void aRefreshCommandReloadsTheConfig() throws Exception {
        host = AdTestEnv.toGameWithAds(new AppHost(), 2, 3);
        JSONObject ad = AdTestEnv.adConfig();
        JSONObject sdk = ad.getJSONObject("globalParams").getJSONObject("adSdkConfig");
        // Slot 100101 gets a freshness exposure limit of 3, and its arrival is awaited as the
        // first step.
        sdk.put("adFreshnessLimitExposureConfig", new JSONObject().put("100101", 3));
        AdTestEnv.serve(host, ad);
        GlobalParamsManager.getInstance().fetchGlobalParams();
        host.waitFor(() -> AdConfigData.getInstance().getConfig().adFreshnessLimitExposureConfig != null);
        // Only initNum changes here while the freshness config stays the same; the value 5 must
        // still reach the ad config.
        sdk.put("initNum", 5);
        AdTestEnv.serve(host, ad);
        GlobalParamsManager.getInstance().fetchGlobalParams();
        host.waitFor(() -> AdConfigData.getInstance().getConfig().initNum == 5);
        assertEquals(5, AdConfigData.getInstance().getConfig().initNum);

        ad.getJSONObject("globalParams").getJSONObject("adSdkControlCommands").put("needRefreshAdConfig", true);
        AdTestEnv.serve(host, ad);
        // The getConfig count is taken before the refresh fetch, so exactly one new request can be
        // checked.
        int before = host.count("bp-api/ap-gateway/ap/v1.2/getConfig");
        // the poller's next turn (GlobalParamsManager.start schedules it every minute)
        GlobalParamsManager.getInstance().fetchGlobalParams();
        host.waitFor(() -> host.count("bp-api/ap-gateway/ap/v1.2/getConfig") > before);
        // One refresh command leads to exactly one more getConfig, not several.
        assertEquals(before + 1, host.count("bp-api/ap-gateway/ap/v1.2/getConfig"));
    }
}
