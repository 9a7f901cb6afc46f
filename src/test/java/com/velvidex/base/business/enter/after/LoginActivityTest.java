package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.velvidex.base.business.enter.after.login.LoginActivity;
import com.velvidex.base.business.enter.after.login.LoginHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * The login screen. Without consent the hint dialog comes first (disagree stays,
 * agree ticks the box and logs in); WeChat login goes on to the game stand-in, the login screen
 * closed behind it. The guest button shows only in debug builds or with the shell config's
 * showGuestBtn: not in this one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.login")
public class LoginActivityTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void weChatLoginAfterConsentEntersTheGame() throws Exception {
        host = new AppHost();
        host.server.config.put("sdkInitType", 2); // agent 20: agent 1's ad init is the ad layer's open job
        host.toLogin();
        LoginActivity login = (LoginActivity) host.top();
        CheckBox consent = login.findViewById(com.velvidex.base.R.id.checkbox_login);
        assertTrue(consent.isChecked());
        assertEquals(View.GONE, login.findViewById(com.velvidex.base.R.id.guest_login).getVisibility());

        host.click("textView2");
        assertFalse(consent.isChecked());
        host.click("wechat_login");
        assertTrue(host.dialog() instanceof LoginHintDialog);
        host.click("tv_disagree");
        assertNull(host.dialog());
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(0, host.count("user/bp/user/bindOrLoginByWechat"));

        host.click("wechat_login").click("tv_agree");
        assertTrue(consent.isChecked());
        host.waitForGame();
        assertEquals("org.cocos2dx.javascript.AppActivity", host.top().getClass().getName());
        assertTrue(login.isFinishing() || login.isDestroyed());
        assertEquals(1, host.count("user/bp/user/bindOrLoginByWechat"));
        assertTrue(host.find("game_container").isShown());
    }
}
