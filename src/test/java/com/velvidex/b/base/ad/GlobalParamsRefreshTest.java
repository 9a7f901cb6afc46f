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
import stubs.AppHost;

/** Global parameters asking for a refresh (needRefreshAdConfig) make the app load the ad config again. */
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
        ad.getJSONObject("globalParams").getJSONObject("adSdkControlCommands").put("needRefreshAdConfig", true);
        AdTestEnv.serve(host, ad);
        int before = host.count("bp-api/ap-gateway/ap/v1.2/getConfig");
        // the poller's next turn (GlobalParamsManager.start schedules it every minute)
        GlobalParamsManager.getInstance().fetchGlobalParams();
        host.waitFor(() -> host.count("bp-api/ap-gateway/ap/v1.2/getConfig") > before);
        assertEquals(before + 1, host.count("bp-api/ap-gateway/ap/v1.2/getConfig"));
    }
}
