/*
 * Starts the app with the locked server config and follows the privacy dialog through three
 * choices. The first test opens both agreement links in WebViewActivity and comes back, then
 * agrees. It checks that the H5 page replaces MainActivity, that APP_FIRST_OPEN is cleared, and
 * that a second start goes straight to a new H5 page. The second test disagrees and sees the app
 * close with the flag kept, so the dialog returns. The third closes the dialog and gets the same
 * outcome as agreeing.
 */
package com.velvidex.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvidex.a.activity.WebViewActivity;
import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.a.privacy.PrivacyDialogA;
import com.velvidex.app.MainActivity;
import com.velvidex.base.business.url.MUrlGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * The A side, from the app's start with the server's lock on: the privacy dialog. A class
 * loader of its own ("isolated.privacya", a package with no classes): the app's singletons are one
 * per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.privacya")
public class PrivacyDialogATest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The property is cleared in tearDown so that it does not carry over into other tests.
        System.setProperty("stub.config", "stubs/host/server-config-locked.json");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.config");
        host.close();
    }

    /** Starts the app and waits for the A/B decision's answer: the dialog, or the H5 page. */
    private Activity start() {
        // Either outcome ends the wait: a dialog means consent is still pending, and an H5Activity
        // on top means it was given before. The top activity is returned in both cases.
        host.launch().waitFor(() -> host.dialog() != null || host.top() instanceof H5Activity);
        return host.top();
    }

    @Test
    public void firstStartShowsDialogLinksOpenWebScreenAgreeOpensH5AndASecondStartSkipsIt() {
        Activity main = start();
        assertTrue(main instanceof MainActivity);
        assertTrue(host.dialog() instanceof PrivacyDialogA);
        assertTrue(((TextView) host.find("tv_privacy_content")).getText().toString().contains("妙趣横生"));

        host.click("《用户协议》");
        assertTrue(host.top() instanceof WebViewActivity);
        // Opening a link dismisses the dialog; it is shown again once the web screen is left.
        assertNull(host.dialog());
        assertEquals("用户协议", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals(MUrlGet.INSTANCE.userAgreementUrl(), shadowOf((WebView) host.find("web_webview")).getLastLoadedUrl());
        host.click("btn_back");
        host.click("《隐私政策》");
        assertEquals(MUrlGet.INSTANCE.userPrivacyUrl(), shadowOf((WebView) host.find("web_webview")).getLastLoadedUrl());
        host.back();
        // After back, the same MainActivity instance is on top with the dialog shown again.
        assertTrue(host.top() == main && host.dialog() instanceof PrivacyDialogA);

        host.click("tv_agree");
        Activity h5 = host.top();
        assertTrue(h5 instanceof H5Activity);
        // Agreeing finishes MainActivity as the H5 page starts and stores APP_FIRST_OPEN as false,
        // which the second start reads to skip the dialog.
        assertTrue(main.isFinishing());
        assertFalse(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));

        start();
        assertNull(host.dialog());
        assertTrue(host.top() instanceof H5Activity);
        // The fresh launch builds a new H5Activity instead of returning to the old one.
        assertNotSame(h5, host.top());
    }

    @Test
    public void disagreeFinishesAndTheDialogComesAgain() {
        Activity main = start();
        host.click("tv_disagree");
        assertTrue(main.isFinishing());
        assertNull(host.top());
        // Disagreeing leaves the flag at its default of true, so the next start shows the dialog
        // again.
        assertTrue(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));

        start();
        assertTrue(host.dialog() instanceof PrivacyDialogA);
    }

    /** The close button counts as agreement (the code's branch): the flag is kept, the H5 page opens. */
    @Test
    public void closeAgreesToo() {
        start();
        host.click("privacy_close");
        assertTrue(host.top() instanceof H5Activity);
        assertFalse(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));
    }
}
