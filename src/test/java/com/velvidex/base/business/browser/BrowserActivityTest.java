package com.velvidex.base.business.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvidex.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.AppHost;
import stubs.DownloadRoutes;

/**
 * FileProvider keeps its roots (the app's dirs, new for each test here) once per process:
 * "isolated.browser" (a package with no classes) gives this test a class loader of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.browser")
public class BrowserActivityTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private Intent external(String action) {
        for (int i = host.external.size() - 1; i >= 0; i--) {
            if (action.equals(host.external.get(i).getAction())) return host.external.get(i);
        }
        return null;
    }

    /**
     * The login screen's agreement link opens the browser on the agreement page (titled as such);
     * a link of the page goes to the system browser; an APK link is downloaded from the server and
     * handed to the installer; quick clicks on the toolbar open the debug panel's gate (its
     * password dialog, in a release build).
     */
    @Test
    public void agreementPageLinkAndApkDownload() throws Exception {
        host = new AppHost().launch().click("tv_agree");
        host.click("agreement");
        BrowserActivity browser = (BrowserActivity) host.top();
        WebView web = browser.findViewById(R.id.browser_web);
        String page = "https://privacy.example/app/privacy/qzmqhs/qzmqhs-agreement.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "agreement");
        assertEquals("用户协议", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());

        String link = "https://group5." + host.server.hostSuffix() + "/next.html";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link)));
        host.settle();
        assertEquals(Uri.parse(link), external(Intent.ACTION_VIEW).getData());

        String apk = "https://download." + host.server.hostSuffix() + "/game_update.apk";
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 4096);
        host.waitFor(() -> external(Intent.ACTION_VIEW) != null && external(Intent.ACTION_VIEW).getType() != null);
        Intent install = external(Intent.ACTION_VIEW);
        assertNotNull(install.getType());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorvovex.mqhs.websdk.fileprovider", install.getData().getAuthority());
        assertEquals("/cache/download/game_update.apk", install.getData().getPath());
        File file = new File(host.app.getCacheDir(), "download/game_update.apk");
        assertArrayEquals(DownloadRoutes.content("game_update.apk", 4096), Files.readAllBytes(file.toPath()));

        for (int i = 0; i < 5; i++) browser.findViewById(R.id.immersion_toolbar).performClick();
        host.settle();
        assertNotNull(host.find("debug_plugin_pwd_input_edit"));
    }
}
