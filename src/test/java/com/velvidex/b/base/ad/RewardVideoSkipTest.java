/*
 * Enters the game with ads (arguments 1 and 3), checks the mix manager's SDK version, and checks
 * that AdSdkManager in package app and the one in app.ads return equal user properties. It then
 * opens a reward video and closes it without watching. The callback must report skip with a
 * positive ecpm, and look/ad/video must never be requested.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.hit.UserProperty;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.adnet.AdScreen;

/**
 * Agent 1: the game's G1710.showVideoAD (group g7) → G1710AdVideo → the network's ad
 * screen, closed before the reward → the JS skip callback, and no report to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.rewardvideoskip")
public class RewardVideoSkipTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void closedBeforeTheRewardIsASkip() throws Exception {
        // toGameWithAds returns the same host, so construction and entering the game happen in one
        // step.
        host = AdTestEnv.toGameWithAds(new AppHost(), 1, 3);
        assertEquals("10.0.0.0.0.9", MixAdManager.INSTANCE.getSdkVersion());
        UserProperty user = app.AdSdkManager.getInstance().getUserProperty();
        // The two AdSdkManager singletons live in different packages but must hand back equal user
        // properties.
        assertEquals(user, app.ads.AdSdkManager.getInstance().getUserProperty());

        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        // Only 关闭 is clicked; without 看完 first, the close counts as a skip, unlike in
        // RewardVideoTest.
        host.click("关闭");
        host.waitFor(() -> host.lastJs("showVideoAdCallback") != null);

        JSONObject back = new JSONObject(host.lastJs("showVideoAdCallback"));
        assertEquals("skip", back.getString("result"));
        // A skip still reports an ecpm above zero.
        assertTrue(back.getInt("ecpm") > 0);
        assertEquals(0, host.count("bp-api/g7-qzmqhs/look/ad/video"));
    }
}
