package com.meltezo.adv2.hit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvidex.base.business.cache.AppCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/** The ad layer's hits (AdData: the init, then with the user property) reach the stats server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adhits")
public class AdHitsTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void theStartsEventCarriesTheUserProperty() throws Exception {
        host = AdTestEnv.toGameWithAds(new AppHost(), 2, 3);
        host.waitFor(() -> AdTestEnv.adData(host, "sdk_init") != null);
        JSONObject p = AdTestEnv.adData(host, "sdk_init");
        assertNotNull(p);
        assertEquals("qzmqhs", p.optString("product"));
        assertEquals("1782", p.optString("appId"));
        assertEquals(AppCache.User.INSTANCE.getUserId(), p.optString("userId"));
        // sent before the user property is set; the hits after it carry the property's fields
        host.waitFor(() -> AdTestEnv.adData(host, "issue_config_param") != null);
        JSONObject q = AdTestEnv.adData(host, "issue_config_param");
        assertEquals("20.0.0.0.0.9", q.optString("sdk_version"));
        assertEquals("com.dorvovex.mqhs", q.optString("vest_packge"));
        assertEquals(AppCache.User.INSTANCE.getUserId(), q.optString("userId"));
    }
}
