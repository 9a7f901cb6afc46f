/*
 * Opens each page the game can ask for and checks where it lands: the about screen,
 * BrowserActivity with its URL extras, QQ's join-group intent and the fallback toast. page0 sends
 * one JS call; page then checks that BrowserActivity is on top, keeps its intent, and goes back to
 * the game. Every browser check therefore starts and ends with the game on top, so the checks can
 * run in a row. The QQ part comes last, because checkActivities(true) changes how later starts
 * behave.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velvidex.base.business.browser.BrowserActivity;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** Pages the game opens: about, agreement, customer service, web pages, deep links, QQ group. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamepages")
public class GamePagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /**
     * Asserts the browser is on top, returns its intent after going back, and fails if the game is
     * not the top activity again.
     */
    private Intent page() {
        assertEquals(BrowserActivity.class, host.top().getClass());
        Intent intent = host.top().getIntent();
        host.back();
        assertTrue(host.top() instanceof AppActivity);
        return intent;
    }

    @Test
    public void aboutBrowserPagesAndQQ() throws Exception {
        host = new AppHost().toGame(2);
        host.js("G1710.openAbout");
        assertEquals(AboutActivity.class, host.top().getClass());
        // The about screen shows the app's version name behind its label.
        assertEquals("版本号：0.0.1", ((TextView) host.find("about_app_version")).getText().toString());
        host.back();

        assertTrue(page0("G5.handleJsCall=navigateAgreement|").getStringExtra(BrowserActivity.AD_URL).endsWith("-agreement.html"));
        // openKefu takes an empty argument; its URL carries the customer-service group id.
        assertTrue(page0("G1710.openKefu=").getStringExtra(BrowserActivity.AD_URL).contains("groupid=kf-g7"));
        // The chat URL's host is built from the server's host suffix, and the URL carries the
        // staff and group ids.
        assertTrue(page0("G5.handleJsCall=navigateOnlineService|").getStringExtra(BrowserActivity.AD_URL)
                .startsWith("https://ysfchath5." + host.server.hostSuffix() + "/chat.html?staffid=6090550&groupid=kf-g7"));

        // hideNavBar 1 becomes a true HIDE_NAVBAR boolean extra on the browser intent.
        Intent web = page0("G1710.openWebView={\"url\":\"https://privacy.stub.test/p.html\",\"hideNavBar\":1}");
        assertEquals("https://privacy.stub.test/p.html", web.getStringExtra(BrowserActivity.AD_URL));
        assertTrue(web.getBooleanExtra(BrowserActivity.HIDE_NAVBAR, false));
        assertEquals("success", new JSONObject(host.lastJs("openWebViewCallback")).getString("result"));
        // A non-JSON argument gets an error result on the same callback; page is not called, as no
        // browser is expected.
        host.js("G1710.openWebView=not json");
        assertEquals("error", new JSONObject(host.lastJs("openWebViewCallback")).getString("result"));

        assertEquals("https://privacy.stub.test/d.html", page0("G1710.openNativeView={\"url\":\"ne://open-web?url=https://privacy.stub.test/d.html\"}")
                .getStringExtra(BrowserActivity.AD_URL));
        assertTrue(page0("G1710.openNativeView={\"url\":\"ne://privacy\"}").getStringExtra(BrowserActivity.AD_URL).endsWith("-privacy.html"));
        assertEquals("success", new JSONObject(host.lastJs("openNativeViewCallback")).getString("result"));

        // openChat: the group number on the clipboard, then QQ's join-group page
        host.js("G1710.openChat");
        // The group number 10000 is copied before the QQ intent is sent.
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // host.external collects intents sent outside the app; the last one must use QQ's
        // mqqopensdkapi scheme.
        assertTrue(host.external.get(host.external.size() - 1).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        // no QQ on the phone: nothing takes the intent
        shadowOf(host.app).checkActivities(true);
        host.js("G1710.openNativeView={\"url\":\"ne://joinQQGroup\"}");
        // The fallback toast names the group number so it can be added by hand.
        assertEquals("未安装手机QQ或版本不支持，请手动添加QQ群：10000", host.toast());
    }

    /**
     * Sends the call and hands over to page, so the browser's intent comes back with the game on
     * top again.
     */
    private Intent page0(String js) {
        host.js(js);
        return page();
    }
}
