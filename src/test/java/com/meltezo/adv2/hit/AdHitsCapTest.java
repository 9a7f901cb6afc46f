/*
 * Checks the daily report cap: with reportNum set to 2, once two hits have been counted, further
 * requests are dropped while a click still goes out.
 */
package com.meltezo.adv2.hit;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import adtest.AdTestEnv;
import app.debug.SharedPrefs;
import stubs.AppHost;

/** Past the config's reportNum requests a day, only exposure, video_end and click are still sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adhitscap")
public class AdHitsCapTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void afterTheRequestCapOnlyExposuresEndsAndClicksAreSent() throws Exception {
        host = new AppHost();
        JSONObject ad = AdTestEnv.adConfig();
        ad.getJSONObject("config").put("reportNum", 2);
        AdTestEnv.serve(host, ad);
        AdTestEnv.toGameWithAds(host, 2, 3);
        // Startup hits fill the cap of 2 before the test sends its own hits.
        host.waitFor(() -> SdkHit.getReportCount() == 2);

        for (int i = 0; i < 3; i++) SdkHit.hit("request", "101501", 1015, "video", 1, false, false, false, 1015);
        SdkHit.hit("reqSuccess", "101501", 1015, "video", 1, false, false, false, 1015);
        SdkHit.hit("click", "101501", 1015, "video", 1, false, false, false, 1015);
        // Waits for the click, which the cap does not stop, before counting what reached the
        // server.
        host.waitFor(() -> AdTestEnv.adData(host, "click") != null);
        // The stored count stays at the cap, and only two request actions reach the server.
        assertEquals(2, SharedPrefs.getInt("AD_REPORT_COUNT", 0));
        List<String> actions = AdTestEnv.adActions(host);
        assertEquals(2, actions.stream().filter("request"::equals).count());
    }
}
