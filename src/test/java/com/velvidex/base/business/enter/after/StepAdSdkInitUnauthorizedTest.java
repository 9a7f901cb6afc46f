/*
 * Stores an access key and a logged-in flag before launch, then agrees to the terms and waits for
 * the login screen. The app must have used the stored key on app/common without a WeChat login,
 * then shown the logout toast. It must have cleared the login state and the stored key, and
 * registered once. The new access key must be one the server knows and must differ from the stored
 * one.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

/** A login key the server does not know logs the user out and restarts the app, which registers anew. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.adsdkinit401")
public class StepAdSdkInitUnauthorizedTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void unknownLoginKeyLogsOutAndRestarts() throws Exception {
        host = new AppHost();
        // Both values are written before launch, so the app starts as already logged in with a key
        // the server never issued.
        MarketMStore.INSTANCE.putString("user_login_accesskey", "wx_777_0123456789abcdef", 0);
        MarketMStore.INSTANCE.putBoolean("key_is_login", true, 0);
        host.launch().click("tv_agree");
        host.waitFor(() -> host.top() instanceof LoginActivity);

        // No WeChat login happened: the stored key went straight into the app/common request
        // below.
        assertEquals(0, host.count("user/bp/user/bindOrLoginByWechat"));
        assertEquals("wx_777_0123456789abcdef", host.last("bp-api/g7-qzmqhs/app/common").headers.get("accesskey"));
        assertEquals("登陆信息失效，已退出登陆", host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(AppCache.User.INSTANCE.isLogin());
        // The stored key is cleared to an empty string, not just the in-memory login flag.
        assertEquals("", MarketMStore.INSTANCE.getString("user_login_accesskey", ""));
        // The restart's register call is what produces the new key checked next.
        assertEquals(1, host.count("user/bp/user/register"));
        String key = AppCache.User.INSTANCE.getAccesskey();
        assertTrue(host.server.users.keys.containsKey(key));
        assertNotEquals("wx_777_0123456789abcdef", key);
    }
}
