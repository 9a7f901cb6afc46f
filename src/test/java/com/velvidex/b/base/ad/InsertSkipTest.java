/*
 * Makes four identical G5 alertInsertAd calls from the game's JS. The game must stay on top after
 * each of the first three, and the network's ad screen must come up after the fourth.
 */
package com.velvidex.b.base.ad;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.adnet.AdScreen;

/** G5's interstitial shows on every (insertSkipTimes + 2)-th call only (insertSkipTimes 2: the 4th). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.insertskip")
public class InsertSkipTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void theFourthCallShows() throws Exception {
        host = new AppHost();
        AdGame.toGame(host);
        // Calls 1 to 3 are the skipped ones. The assertion message carries the call number, so a
        // failure shows which call opened something.
        for (int i = 0; i < 3; i++) {
            host.js("G5.handleJsCall=alertInsertAd|{}");
            assertTrue("call " + (i + 1), host.top() instanceof AppActivity);
        }
        host.js("G5.handleJsCall=alertInsertAd|{}");
        // Only the fourth call is waited on, because its ad screen may open after js returns.
        host.waitFor(() -> host.top() instanceof AdScreen);
        assertTrue(host.top() instanceof AdScreen);
    }
}
