/*
 * Calls logout from the game and checks that the user is logged out and the game activity is
 * closing. The login check before logout is what gives the one after it meaning.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvidex.b.base.js.base.GameHandler;
import com.velvidex.base.business.cache.AppCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** Logout from the game: the user's keys go and the game closes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamelogout")
public class GameLogoutTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void logoutClosesTheGame() throws Exception {
        host = new AppHost().toGame(2);
        // toGame must leave a signed-in user, or the logout check below would prove nothing.
        assertTrue(AppCache.User.INSTANCE.isLogin());
        host.js("G5.handleJsCall=logout|");
        assertFalse(AppCache.User.INSTANCE.isLogin());
        // Either state passes, since the activity may already be destroyed by the time the check
        // runs.
        assertTrue(GameHandler.Companion.getGameActivity().isFinishing() || GameHandler.Companion.getGameActivity().isDestroyed());
    }
}
