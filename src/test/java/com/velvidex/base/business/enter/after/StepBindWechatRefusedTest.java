/*
 * Sets WXAPIFactory.account to an empty string so WeChat returns a code with no account, then taps
 * WeChat login and waits a fixed time. The server must be asked once and must refuse. Its message
 * must show as a toast, the login screen must stay on top, the user must not be logged in, and
 * app/common must not be requested.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** A code the server refuses ends in its message as a toast, and the chain stops there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.bindrefused")
public class StepBindWechatRefusedTest {
    private AppHost host;

    @After
    public void tearDown() {
        // account is static and outlives this test, so tearDown puts back wxuser for later tests
        // in the same class loader.
        WXAPIFactory.account = "wxuser";
        host.close();
    }

    @Test
    public void refusedCodeStopsOnTheLoginScreen() throws Exception {
        host = new AppHost().toLogin();
        WXAPIFactory.account = ""; // WeChat answers with a code of no account: ".<hex>"
        // A fixed wait is used because the refusal leaves nothing to wait for beyond the toast,
        // and 1000 ms gives the request and its answer time to finish.
        host.click("wechat_login").waitMs(1000);

        assertEquals(1, host.count("user/bp/user/bindOrLoginByWechat"));
        // The toast is the server's refusal message passed through as is.
        assertEquals("invalid code[40029]", host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(AppCache.User.INSTANCE.isLogin());
        // No app/common request shows the chain stopped at the refused login, before the common
        // config step.
        assertEquals(0, host.count("bp-api/g7-qzmqhs/app/common"));
    }
}
