package com.elravo.adn.meishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adtest.GameAds;
import stubs.AppHost;
import stubs.adnet.AdNet;

/**
 * An Ali-mediated reward video from the game. The ad config caches the Ali video; the
 * mediation's server names Meishu's adapter for the position, the mediation makes it by class
 * name, and the ad loads and shows through MeishuRewardedVideoAdn and the Meishu SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.meishuadn")
public class MeishuRewardedVideoAdnTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void aliVideoFromTheGameLoadsAndShowsThroughTheMeishuAdapter() throws Exception {
        JSONObject ad = GameAds.videoFrom("110401", "ali_video_1", 70.0);
        ad.getJSONObject("adnet").put("positions", new JSONObject()
                .put("ali_video_1", new JSONObject().put("adn", new JSONObject()
                        .put("class", MeishuRewardedVideoAdn.class.getName()).put("adnId", "meishu")
                        .put("appId", "ms-app-1").put("placementId", "ms_reward_1")))
                .put("ms_reward_1", new JSONObject().put("ecpm", 30.0)));
        host = GameAds.toGame(ad);
        assertTrue(AdNet.events().contains("meishu:fill:ms_reward_1"));
        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        host.waitFor(() -> host.top() instanceof stubs.adnet.AdScreen);
        host.click("看完").click("关闭");
        host.waitFor(() -> host.jsArgs("showVideoAdCallback").size() >= 2);

        assertEquals("success", new JSONObject(host.jsArgs("showVideoAdCallback").get(1)).getString("result"));
        assertTrue(AdNet.events().contains("meishu:reward:ms_reward_1"));
        List<String> reports = new ArrayList<>();
        for (String e : AdNet.events()) if (e.startsWith("ali:report:")) reports.add(e.split(":")[3]);
        // made (70), show asked (106), exposed (97), video complete (111), rewarded (112)
        assertEquals(List.of("code=70", "code=106", "code=97", "code=111", "code=112"), reports);
    }
}
