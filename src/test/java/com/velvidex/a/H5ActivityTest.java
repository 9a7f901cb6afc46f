package com.velvidex.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.velvidex.config.LibA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import stubs.AppHost;

/** Job 2 of the A side: the H5 page from the shipped assets, its JS bridge, back through its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class H5ActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication(), null);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loadsTheShippedPageWhoseLinksComeFromTheBridgeAndBackWalksTheHistory() throws Exception {
        String privacyUrl = "https://privacy." + host.server.hostSuffix() + "/app/privacy/qzmqhs/qzmqhs-privacy.html";
        HashMap<String, String> map = new HashMap<>();
        map.put("marketChannel", "huawei"); // no web_huawei/ is shipped: the page falls back to web/
        map.put("userPrivacyUrl", privacyUrl);
        map.put("userAgreementUrl", "https://privacy." + host.server.hostSuffix() + "/app/privacy/qzmqhs/qzmqhs-agreement.html");
        LibA.INSTANCE.init(host.app, map);

        H5Activity h5 = (H5Activity) host.launch(H5Activity.class).top();
        ShadowWebView web = shadowOf((WebView) host.find("wv"));
        assertEquals("file:///android_asset/web/index.html", web.getLastLoadedUrl());
        try (InputStream page = h5.getAssets().open("web/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("AndroidBridge.getPrivacyPolicyUrl()") && html.contains("AndroidBridge.getUserAgreementUrl()"));
        }
        H5Activity.AndroidBridge bridge = (H5Activity.AndroidBridge) web.getJavascriptInterface("AndroidBridge");
        assertEquals(privacyUrl, bridge.getPrivacyPolicyUrl());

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
