/*
 * Sets the server's sdkInitType, goes to the login screen, and adds customerId and hotTime to the
 * server's commonConfig. It then logs in with WeChat and waits for the game. The cached group
 * config must hold the served values, and the customer id must reach BaseApp.appInfo. The ad SDK
 * must be valid, getConfig must be requested exactly once, and that request must come after the
 * last app/common request.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvidex.b.base.ad.MixAdManager;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.net.bean.group.CommonConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The group's common config from the server, then the ad SDK's init, then the game. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adsdkinit")
public class StepAdSdkInitTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void commonConfigThenAdSdkThenGame() throws Exception {
        host = new AppHost();
        host.server.config.put("sdkInitType", 2); // agent 20: agent 1's ad init is the ad layer's open job
        host.toLogin();
        // This is set after toLogin but before the login click, so the common config fetched after
        // login carries these values; hotTime 45 comes back from getHotTime below.
        host.server.config.getJSONObject("commonConfig").put("customerId", "kf-run").put("hotTime", 45);
        host.click("wechat_login");
        host.waitForGame();

        CommonConfig config = AppCache.Group.INSTANCE.getData();
        assertEquals(45, config.getHotTime());
        // adTimeout 6 and realNameHint false are not set by this test; they are the server's own
        // commonConfig values.
        assertEquals(6, config.getAdTimeout());
        assertFalse(config.getRealNameHint());
        // customerId kf-run surfaces as the app info's keFuId.
        assertEquals("kf-run", BaseApp.appInfo.keFuId());
        assertTrue(MixAdManager.INSTANCE.adSdkIsValid());
        assertEquals(1, host.count("bp-api/ap-gateway/ap/v1.2/getConfig"));
        // last gives the newest request for each path, and indexOf places it in the server's
        // request log. A smaller index for app/common means the common config was fetched before
        // the ad config.
        assertTrue(host.server.requests.indexOf(host.last("bp-api/g7-qzmqhs/app/common"))
                < host.server.requests.indexOf(host.last("bp-api/ap-gateway/ap/v1.2/getConfig")));
    }
}
