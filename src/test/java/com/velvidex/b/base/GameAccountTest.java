/*
 * Takes a logged-in game through three account flows driven by JS bridge calls. loginWeChat opens
 * LoginActivity and reports success to the game. callNativeWechatPay stores the order id and sends
 * a stat event when given valid JSON, but answers error for malformed input. The write_off native
 * view opens the cancel dialog, which needs its check box ticked before the server cancels the
 * user and the local login is cleared.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.b.base.dialog.UnRegisterConfirmDialog;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The account from the game: WeChat login page, WeChat payout confirm, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gameaccount")
public class GameAccountTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void loginPayThenCancel() throws Exception {
        host = new AppHost().toGame(2);
        // Read before cancelling, so that the server's cancelled list can be checked for this id
        // afterward.
        String userId = AppCache.User.INSTANCE.getUserId();

        host.js("G1710.loginWeChat");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("success", new JSONObject(host.lastJs("wechartLoginCallback")).getString("result"));
        // the login screen finished the game: back into it as the user does
        host.click("wechat_login").waitForGame();

        host.js("G1710.callNativeWechatPay={\"machId\":\"m 1\",\"packageId\":\"pk\",\"serOrderId\":\"o9\"}");
        assertEquals("o9", MarketMStore.INSTANCE.getString("serOrderId", ""));
        host.waitFor(() -> host.server.statEvent("BusinessEvent") != null);
        assertEquals("StartWechatBusiness", host.server.statEvent("BusinessEvent").getJSONObject("properties").getString("extend2"));
        // A well-formed payment request gets no callback; only the malformed "oops" payload below
        // gets one, with result "error".
        assertNull(host.lastJs("callNativeWechatPayCallback"));
        host.js("G1710.callNativeWechatPay=oops");
        assertEquals("error", new JSONObject(host.lastJs("callNativeWechatPayCallback")).getString("result"));

        // cancel the account: the notice must be ticked first
        host.js("G1710.openNativeView={\"url\":\"ne://write_off\"}");
        assertEquals(UnRegisterConfirmDialog.class, host.dialog().getClass());
        host.click("tv_right");
        assertEquals("请先阅读并勾选注销须知", host.toast());
        // The second tap on tv_right, after the box is ticked, goes through; the first one only
        // showed the notice toast.
        host.click("check_box").click("tv_right");
        host.waitFor(() -> "注销成功".equals(host.toast()));
        assertEquals("注销成功", host.toast());
        assertTrue(host.server.cancelledUsers.contains(userId));
        assertFalse(AppCache.User.INSTANCE.isLogin());
        // After cancelling, the game activity is no longer on top; the top may be null or another
        // screen.
        assertTrue(host.top() == null || !(host.top() instanceof AppActivity));
    }
}
