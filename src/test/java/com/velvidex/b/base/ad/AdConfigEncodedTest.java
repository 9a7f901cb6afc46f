/*
 * Serves an ad config whose envelope code is 2, opens the game with ads, and checks that a marker
 * tanxAppId reaches AdConfigData. The marker only arrives if the Base64 body was read back with
 * the protocol's decoding.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;

import com.meltezo.adv2.config.AdConfigData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/** The ad config in the envelope's code 2: Base64, read with the protocol's decoding (DecodeUtil). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adconfigencoded")
public class AdConfigEncodedTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void anEncodedConfigIsReadWithTheProtocolEncoding() throws Exception {
        host = new AppHost();
        // Code 2 selects the Base64 form of the body.
        JSONObject ad = AdTestEnv.adConfig().put("code", 2);
        ad.getJSONObject("config").put("tanxAppId", "tanx-encoded");
        AdTestEnv.serve(host, ad);
        AdTestEnv.toGameWithAds(host, 2, 3);
        // The marker proves the decoded config, not a default, is the one in use.
        assertEquals("tanx-encoded", AdConfigData.getInstance().getConfig().tanxAppId);
    }
}
