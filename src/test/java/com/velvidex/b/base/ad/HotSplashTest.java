package com.velvidex.b.base.ad;

import static org.junit.Assert.assertTrue;

import com.velvidex.b.base.ad.SplashHotActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * Back from the background after longer than hotTime, the hot splash shows the splash
 * plan's ad (position 10001 from the server) and its skip goes back to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.hotsplash")
public class HotSplashTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void hotSplashShowsAndDismissesToTheGame() throws Exception {
        host = new AppHost();
        AdGame.toGame(host);

        host.background(40_000);
        host.waitFor(() -> host.top() instanceof SplashHotActivity
                && AdGame.texts(host.top().getWindow().getDecorView()).contains("穿山甲开屏 csj_splash_1"));
        assertTrue(AdGame.texts(host.top().getWindow().getDecorView()), host.top() instanceof SplashHotActivity);
        assertTrue(host.count("bp-api/ap-gateway/ap/v1.1/getAd") > 0);
        host.click("跳过");
        host.waitFor(() -> host.top() instanceof AppActivity);
        assertTrue(host.top() instanceof AppActivity);
    }
}
