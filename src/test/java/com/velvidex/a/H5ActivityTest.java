package com.velvidex.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.business.url.MUrlGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubs.AppHost;

/** The A side, from the app's start with the server's lock on: the H5 page (a class loader of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.h5a")
public class H5ActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.config", "stubs/host/server-config-locked.json");
        host = new AppHost();
        MarketMStore.INSTANCE.putBoolean("APP_FIRST_OPEN", false, 0); // privacy agreed before
        // the channel as the debug panel sets it: vivo, whose page folder (web_vivo) is not shipped
        MarketMStore.INSTANCE.putString("key_debug_channel_set", "vivo", 0);
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.config");
        host.close();
    }

    @Test
    public void loadsTheShippedPageWhoseLinksComeFromTheBridgeAndBackWalksTheHistory() throws Exception {
        host.launch().waitFor(() -> host.top() instanceof H5Activity);
        H5Activity h5 = (H5Activity) host.top();
        ShadowWebView web = shadowOf((WebView) host.find("wv"));
        assertEquals("file:///android_asset/web/index.html", web.getLastLoadedUrl());
        try (InputStream page = h5.getAssets().open("web/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("AndroidBridge.getPrivacyPolicyUrl()") && html.contains("AndroidBridge.getUserAgreementUrl()"));
        }
        H5Activity.AndroidBridge bridge = (H5Activity.AndroidBridge) web.getJavascriptInterface("AndroidBridge");
        assertTrue(bridge.getPrivacyPolicyUrl().endsWith("-vivo-a-privacy.html"));
        assertEquals(MUrlGet.INSTANCE.userAgreementUrl(), bridge.getUserAgreementUrl());

        // the page's privacy link tapped: Robolectric's WebView keeps no history of its own, so the
        // test records both pages as the browser would
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory(bridge.getPrivacyPolicyUrl());
        host.back();
        assertEquals("file:///android_asset/web/index.html", ((WebView) host.find("wv")).copyBackForwardList().getCurrentItem().getUrl());
        assertTrue(host.top() == h5);
        host.back();
        assertNull(host.top());
    }
}
