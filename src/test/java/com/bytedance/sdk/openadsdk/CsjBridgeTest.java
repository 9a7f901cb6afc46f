package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import adtest.GameAds;
import stubs.AppHost;
import stubs.adnet.AdNet;

/**
 * A CSJ reward video from the game. The CSJ stand-in sends its events as SparseArrays
 * (RewardAdInteractionInvoker) and only the app's RewardAdInteractionHandler turns them into the
 * ad layer's listener calls, so the game hears of the exposure and the reward through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.csjbridge")
public class CsjBridgeTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void rewardVideoFromTheGameCallsBackThroughTheBridge() throws Exception {
        host = GameAds.toGame(GameAds.videoFrom("101501", "csj_video_1", 60.0));
        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        host.waitFor(() -> host.top() instanceof stubs.adnet.AdScreen);
        host.click("看完").click("关闭");
        host.waitFor(() -> host.jsArgs("showVideoAdCallback").size() >= 2);

        List<String> results = host.jsArgs("showVideoAdCallback");
        assertEquals("exposure", new JSONObject(results.get(0)).getString("result"));
        assertEquals("success", new JSONObject(results.get(1)).getString("result"));
        assertEquals(48, new JSONObject(results.get(1)).getInt("ecpm")); // 60 yuan, the user's waterfall discount 0.8
        assertTrue(AdNet.events().contains("csj:reward:csj_video_1"));
    }
}
