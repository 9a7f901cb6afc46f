/*
 * Enters the game with ads (arguments 2 and 3) and sends callNativeVideo from task position 2. It
 * plays the ad to the end and closes it, then inspects two things. The last look/ad/video request
 * must carry position 2 and a non-empty sign header. The nativeCallbackJs JSON must name the
 * function and carry a success result, 100 gold and a positive value.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.StubServer;
import stubs.adnet.AdScreen;

/**
 * Agent 20: the game's G5.callNativeVideo → G5AdShow → G5AdVideo → the cached ad's network
 * screen; watched to the end and closed → the signed look/ad/video report → the JS success callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.rewardvideo")
public class RewardVideoTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void watchedVideoIsReportedAndTheGameRewarded() throws Exception {
        host = AdTestEnv.toGameWithAds(new AppHost(), 2, 3);
        // The JS call string is the function name, a bar, then its JSON arguments; position 2 here
        // is what the report must echo.
        host.js("G5.handleJsCall=callNativeVideo|{\"origin\":\"task\",\"position\":2}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        // click returns the host, so the two clicks chain. 看完 must come before 关闭 for the close to
        // count as watched.
        host.click("看完").click("关闭");
        host.waitFor(() -> host.lastJs("nativeCallbackJs") != null);

        // last returns the most recent request to that path, or null if none was made, which the
        // next line checks.
        StubServer.Request report = host.last("bp-api/g7-qzmqhs/look/ad/video");
        assertNotNull(report);
        assertEquals("2", report.param("position"));
        assertTrue(report.headers.get("sign").length() > 0);
        // The callback wraps the result: function names the JS call, and params holds result, gold
        // and value.
        JSONObject back = new JSONObject(host.lastJs("nativeCallbackJs"));
        assertEquals("callNativeVideo", back.getString("function"));
        assertEquals("success", back.getJSONObject("params").getString("result"));
        assertEquals(100, back.getJSONObject("params").getInt("gold"));
        assertTrue(back.getJSONObject("params").getInt("value") > 0);
    }
}
