/*
 * Drives one account from its guest key to a bound login and then through a second launch,
 * checking each effect where it lands: the requests host.server recorded, the key kept in
 * MarketMStore, the AppCache user, AdConstants.userId and the stat events. The second half relies
 * on state written by the first, so both stay in one test.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import constants.AdConstants;
import stubs.AppHost;
import stubs.StubServer;

/**
 * WeChat's code bound at the server: the login key kept, the user id set, the login sent
 * to the stats; reopened, the logged-in app goes straight to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.bindwechat")
public class StepBindWechatTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void weChatCodeBindsTheAccountsUser() throws Exception {
        host = new AppHost();
        host.server.config.put("sdkInitType", 2); // agent 20: agent 1's ad init is the ad layer's open job
        host.toLogin();
        // Read before the click, while only the guest key exists, so the bind request can be shown
        // to carry that key rather than the one it gets back.
        String tempKey = AppCache.User.INSTANCE.getAccesskey();
        host.click("wechat_login");
        host.waitForGame();

        StubServer.Request bind = host.last("user/bp/user/bindOrLoginByWechat");
        assertNotNull(bind);
        assertEquals(tempKey, bind.headers.get("accesskey"));
        assertTrue(bind.param("authCode").startsWith("wxuser."));
        // The server's wechatUsers map ties the code's wxuser part to the user the bind created;
        // the stored login key must map back to that same id.
        String userId = host.server.users.wechatUsers.get("wxuser");
        String key = MarketMStore.INSTANCE.getString("user_login_accesskey", "");
        assertEquals(userId, host.server.users.keys.get(key));
        assertTrue(AppCache.User.INSTANCE.isLogin());
        assertEquals(userId, AdConstants.userId);
        // The common request made after binding already carries the login key, not the guest one.
        assertEquals(key, host.last("bp-api/g7-qzmqhs/app/common").headers.get("accesskey"));
        // Stat events reach the server asynchronously, so the test polls before reading the Login
        // event.
        host.waitFor(() -> loginEvent() != null);
        assertEquals(userId, loginEvent().optJSONObject("properties").optString("userId"));

        // reopened: logged in, so no register and no login screen
        host.top().finish();
        host.launch();
        host.waitForGame();
        assertEquals("org.cocos2dx.javascript.AppActivity", host.top().getClass().getName());
        // Still one register across both launches, so the reopen reused the stored key instead of
        // registering again.
        assertEquals(1, host.count("user/bp/user/register"));
        // Two common requests in all, counted across both launches.
        assertEquals(2, host.count("bp-api/g7-qzmqhs/app/common"));
        assertFalse(host.top() instanceof LoginActivity);
    }

    private JSONObject loginEvent() {
        // Scans in arrival order and returns the first Login event, or null while none has
        // arrived; that null is what waitFor polls on.
        for (JSONObject e : host.server.statEvents) if ("Login".equals(e.optString("event"))) return e;
        return null;
    }
}
