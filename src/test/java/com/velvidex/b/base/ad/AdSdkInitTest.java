/*
 * Opens the game with ads and follows the start-up path of agent 20 to its results: the SDK is
 * valid and reports its version, the config request carries the user's access key, each named ad
 * network is initialised, the eCPM coefficient is set and the video cache holds the expected
 * slots. The wait covers the getUser request and the parameter config request before any check
 * runs.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.velvidex.base.business.cache.AppCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.StubServer;
import stubs.adnet.AdNet;

/**
 * Agent 20 (lock two's sdkInitType 2): StepAdSdkInit → AppFuncImpl.initAdSdk →
 * MixAdManager.setAgent(20) → the server's ad config, the networks it names, the eCPM
 * coefficients, the video cache, the user gate and the global parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adsdkinit20")
public class AdSdkInitTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void agent20LoadsTheConfigStartsTheNetworksAndFillsTheCache() throws Exception {
        host = AdTestEnv.toGameWithAds(new AppHost(), 2, 3);
        // Both the user strategy and the global parameters are requested, and the checks wait for
        // both.
        host.waitFor(() -> host.count("ad-api/ap-gateway/ap/v1/getUser") > 0
                && host.count("bp-api/ap-parameter/parameter/getConfig") > 0);

        assertEquals(2, AppCache.AdSdkControl.INSTANCE.getSdkInitType());
        assertTrue(MixAdManager.INSTANCE.adSdkIsValid());
        // The SDK version string reports agent 20 first.
        assertEquals("20.0.0.0.0.9", MixAdManager.INSTANCE.getSdkVersion());
        StubServer.Request config = host.last("bp-api/ap-gateway/ap/v1.2/getConfig");
        assertNotNull(config);
        // The config request is authorised with the signed-in user's access key in its accesskey
        // header.
        assertEquals(AppCache.User.INSTANCE.getAccesskey(), config.headers.get("accesskey"));
        assertEquals("tanx-app-1", AdConfigData.getInstance().getConfig().tanxAppId);
        // Each network named in the config must report itself initialised; the network name is the
        // assertion's message.
        for (String network : new String[]{"csj", "gdt", "ks", "oppo", "vivo", "baidu", "sigmob", "taku", "tanx"}) {
            assertTrue(network, AdNet.isInitialized(network));
        }
        // Slot 101501 gets a coefficient of 0.8, compared within 1e-9.
        assertEquals(0.8, CoefTool.getCoef(101501), 1e-9);
        // Video cache entries exist for slots 101501, 100801 and 101801.
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(101501));
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(100801));
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(101801));
    }
}
