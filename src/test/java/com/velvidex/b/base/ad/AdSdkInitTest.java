package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.velvidex.base.business.base.BaseApp;
import app.ad.GlobalParamsManager;
import com.velvidex.base.business.cache.AppCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestApp;
import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.StubServer;
import stubs.adnet.AdNet;

/** Job 1: the ad SDK's start with either agent, from the server's ad config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdTestApp.class)
public class AdSdkInitTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AdTestEnv.start();
        host.launch(Activity.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private int count(String route) {
        int n = 0;
        for (StubServer.Request r : host.server.requests) if (r.route().equals(route)) n++;
        return n;
    }

    private boolean seen(String route) {
        return count(route) > 0;
    }

    /**
     * Starts the agent as AppFuncImpl does, until the config is in and the cache full. The cache
     * starts empty and idle, as in a new process (the tests share one).
     */
    private void startAgent(int sdkInitType) {
        AdCacheManagerV2.getInstance().init(true);
        AdCacheManagerV2.getInstance().isLoading = false;
        AppCache.AdSdkControl.INSTANCE.setSdkInitType(sdkInitType);
        BaseApp.appFunc.initAdSdk();
        host.waitFor(() -> seen("bp-api/ap-gateway/ap/v1.2/getConfig")
                && AdCacheManagerV2.getInstance().getVideoCacheMapList().size() == 3);
    }

    @Test
    public void agent20LoadsTheConfigStartsTheNetworksAndFillsTheCache() {
        startAgent(2);
        assertTrue(MixAdManager.INSTANCE.adSdkIsValid());
        assertEquals("20.0.0.0.0.9", MixAdManager.INSTANCE.getSdkVersion());
        StubServer.Request config = null;
        for (StubServer.Request r : host.server.requests) if (r.route().equals("bp-api/ap-gateway/ap/v1.2/getConfig")) config = r;
        assertNotNull(config);
        assertEquals("guest_42_test", config.headers.get("accesskey"));
        assertEquals("tanx-app-1", AdConfigData.getInstance().getConfig().tanxAppId);
        for (String network : new String[]{"csj", "gdt", "ks", "oppo", "vivo", "baidu", "juliang", "sigmob", "ali", "taku", "tanx"}) {
            assertTrue(network, AdNet.isInitialized(network));
        }
        assertEquals(0.8, CoefTool.getCoef(101501), 1e-9);
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(101501));
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(100801));
        assertTrue(AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(101801));
    }

    @Test
    public void globalParametersAskingForARefreshReloadTheConfig() throws Exception {
        startAgent(2);
        JSONObject ad = AdTestEnv.adConfig();
        ad.getJSONObject("globalParams").getJSONObject("adSdkControlCommands").put("needRefreshAdConfig", true);
        AdTestEnv.serve(host, ad);
        int before = count("bp-api/ap-gateway/ap/v1.2/getConfig");
        // the poller's task (GlobalParamsManager.start schedules it every minute)
        GlobalParamsManager.getInstance().fetchGlobalParams();
        host.waitFor(() -> count("bp-api/ap-gateway/ap/v1.2/getConfig") > before);
        assertTrue(count("bp-api/ap-parameter/parameter/getConfig") > 0);
        assertEquals(before + 1, count("bp-api/ap-gateway/ap/v1.2/getConfig"));
    }

    @Test
    public void agent1StartsTheSameAdLayer() {
        startAgent(1);
        assertEquals("10.0.0.0.0.9", MixAdManager.INSTANCE.getSdkVersion());
        assertNotNull(app.AdSdkManager.getInstance().getUserProperty());
        assertEquals(3, AdCacheManagerV2.getInstance().getVideoCacheMapList().size());
        assertTrue(MixAdManager.INSTANCE.isCanExposure());
    }

    @Test
    public void anEncryptedConfigIsReadWithTheProtocolCipher() throws Exception {
        JSONObject ad = AdTestEnv.adConfig().put("code", 0);
        ad.getJSONObject("config").put("tanxAppId", "tanx-cipher");
        AdTestEnv.serve(host, ad);
        startAgent(2);
        assertEquals("tanx-cipher", AdConfigData.getInstance().getConfig().tanxAppId);
    }

    @Test
    public void anEncodedConfigIsReadWithTheProtocolEncoding() throws Exception {
        JSONObject ad = AdTestEnv.adConfig().put("code", 2);
        ad.getJSONObject("config").put("tanxAppId", "tanx-encoded");
        AdTestEnv.serve(host, ad);
        startAgent(2);
        assertEquals("tanx-encoded", AdConfigData.getInstance().getConfig().tanxAppId);
    }
}
