/*
 * Checks that an action named in the server config's skipEventActionList ends up in
 * HitProperty.BLACK_LIST and is never sent to the stats server.
 */
package com.meltezo.adv2.hit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/** Lock two's skipEventActionList (StepLockOne → IAppFunc.setAdActionBlackList) drops those hits. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adhitsblack")
public class AdHitsBlackListTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void actionsOnTheServersSkipListAreNotSent() throws Exception {
        host = new AppHost();
        host.server.config.put("skipEventActionList", new JSONArray().put("sdk_init"));
        AdTestEnv.toGameWithAds(host, 2, 3);
        // Waits for a later hit, so the absence of sdk_init is checked only after hits have
        // reached the server.
        host.waitFor(() -> AdTestEnv.adData(host, "issue_config_param") != null);
        assertTrue(HitProperty.BLACK_LIST.contains("sdk_init"));
        assertNull(AdTestEnv.adData(host, "sdk_init"));
    }
}
