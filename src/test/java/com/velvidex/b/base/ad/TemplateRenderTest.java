/*
 * Raises the ecpm of cache entry 105701 to 100.0 in the served ad config, enters the game, and
 * calls G5 alertInsertAdNow. It then waits for the G5 frame layout to become visible and checks
 * that its texts contain the GDT template ad's label.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvidex.b.base.js.call.NativeCallJs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/**
 * G5's interstitial with a template ad (GDT 1057, the best in the image cache) renders
 * through the agent's template renderer into the game's ad frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.templaterender")
public class TemplateRenderTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void templateAdDrawsInTheGameFrame() throws Exception {
        host = new AppHost();
        JSONObject ad = AdTestEnv.adConfig();
        // The config is changed before serve and before entering the game, so the image cache
        // filled at start ranks this entry with ecpm 100.0.
        ad.getJSONObject("config").getJSONObject("staticSubAdCacheConfig").getJSONObject("105701").put("ecpm", 100.0);
        AdTestEnv.serve(host, ad);
        AdGame.toGame(host);

        // alertInsertAdNow shows on the first call, while InsertSkipTest shows that alertInsertAd
        // is skipped on its first three calls.
        host.js("G5.handleJsCall=alertInsertAdNow|{}");
        // The frame is fetched once before waiting, and the lambda reads that same view each time.
        View frame = NativeCallJs.G5.INSTANCE.getFrameLayout();
        host.waitFor(() -> frame.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The texts are passed as the message, so a failure prints what the frame actually holds.
        assertTrue(AdGame.texts(frame), AdGame.texts(frame).contains("优量汇模板广告 gdt_tpl_1"));
    }
}
