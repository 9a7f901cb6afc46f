package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvidex.b.base.dialog.ReLoginDialog;
import com.velvidex.b.base.js.base.GameHandler;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The game's token ran out: the re-login dialog logs out, closes the game, opens login;
 * signing in again gets back into the game. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamerelogin")
public class GameReLoginTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void tokenExpiredToLogin() throws Exception {
        host = new AppHost().toGame(2);
        host.js("G5.handleJsCall=tokenExpired|");
        assertEquals(ReLoginDialog.class, host.dialog().getClass());
        host.back(); // not cancelable: only its button leaves
        assertEquals(ReLoginDialog.class, host.dialog().getClass());
        host.click("bt_relogin");
        assertFalse(AppCache.User.INSTANCE.isLogin());
        assertTrue(GameHandler.Companion.getGameActivity().isFinishing() || GameHandler.Companion.getGameActivity().isDestroyed());
        assertEquals(LoginActivity.class, host.top().getClass());
        host.click("wechat_login").waitForGame(); // no key left: the WeChat sign-in logs in by its code alone
        assertEquals(AppActivity.class, host.top().getClass());
        assertTrue(AppCache.User.INSTANCE.isLogin());
    }
}
