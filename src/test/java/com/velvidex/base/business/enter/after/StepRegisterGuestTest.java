/*
 * Checks a first launch up to the login screen and then a second launch, reading the recorded
 * register request, the guest key in MarketMStore and the AppCache user. The guest key is kept
 * under user_temp_accesskey, apart from the login key, and isLogin stays false, which is what
 * sends both launches to LoginActivity.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.StubServer;

/** The guest register on the first open; its key is kept, and not logged in means the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.registerguest")
public class StepRegisterGuestTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstOpenRegistersAGuestAndKeepsItsKey() throws Exception {
        host = new AppHost().toLogin();
        StubServer.Request register = host.last("user/bp/user/register");
        assertNotNull(register);
        // The appId and pkgId this app's register request must carry.
        assertEquals("1782", register.param("appId"));
        assertEquals("1387", register.param("pkgId"));
        String key = MarketMStore.INSTANCE.getString("user_temp_accesskey", "");
        assertTrue(host.server.users.keys.containsKey(key));
        assertTrue(key.startsWith("tmp_"));
        // The cached user id is the one the server linked to this key.
        assertEquals(host.server.users.keys.get(key), AppCache.User.INSTANCE.getUserId());
        assertFalse(AppCache.User.INSTANCE.isLogin());

        // reopened: the kept key goes on without a new register, to the login screen again
        host.top().finish();
        host.launch();
        // Waits until the login screen is on top before checking; the register count of one then
        // shows no second register ran.
        host.waitFor(() -> host.top() instanceof LoginActivity);
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(1, host.count("user/bp/user/register"));
        // The key in use after the reopen is the one stored by the first launch.
        assertEquals(key, AppCache.User.INSTANCE.getAccesskey());
    }
}
