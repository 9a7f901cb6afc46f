package com.velvidex.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.velvidex.a.activity.WebViewActivity;
import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.a.privacy.PrivacyDialogA;
import com.velvidex.config.LibA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import stubs.AppHost;

/** Job 1 of the A side: the privacy dialog on first open, its links, agree, disagree, later opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyDialogATest {
    private AppHost host;
    private String agreementUrl, privacyUrl;

    @Before
    public void setUp() throws Exception {
        // MApp (which opens the A side through AppFuncImpl.openAPage) is not built yet: the test
        // plays its part, LibA.init then LibA.enterA on the screen that was open.
        MMKV.initialize(RuntimeEnvironment.getApplication(), null);
        host = new AppHost();
        MarketMStore.INSTANCE.remove("APP_FIRST_OPEN");
        String pages = "https://privacy." + host.server.hostSuffix() + "/app/privacy/qzmqhs/qzmqhs";
        agreementUrl = pages + "-agreement.html";
        privacyUrl = pages + "-privacy.html";
        HashMap<String, String> map = new HashMap<>();
        map.put("appVersion", "0.0.1");
        map.put("marketChannel", "ALIYUN_MAN_CHANNEL");
        map.put("userPrivacyUrl", privacyUrl);
        map.put("userAgreementUrl", agreementUrl);
        LibA.INSTANCE.init(host.app, map);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Activity openA() {
        Activity opener = host.launch(Activity.class).top();
        LibA.INSTANCE.enterA(opener);
        host.settle();
        return opener;
    }

    @Test
    public void firstOpenShowsDialogLinksOpenWebScreenAgreeOpensH5AndLaterOpensSkipIt() {
        Activity opener = openA();
        assertTrue(host.dialog() instanceof PrivacyDialogA);
        assertTrue(((TextView) host.find("tv_privacy_content")).getText().toString().contains("妙趣横生"));

        host.click("《用户协议》");
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals("用户协议", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals(agreementUrl, shadowOf((WebView) host.find("web_webview")).getLastLoadedUrl());
        host.click("btn_back");
        host.click("《隐私政策》");
        assertEquals(privacyUrl, shadowOf((WebView) host.find("web_webview")).getLastLoadedUrl());
        host.click("btn_back");
        assertTrue(host.top() == opener && host.dialog() instanceof PrivacyDialogA);

        host.click("tv_agree");
        assertTrue(host.top() instanceof H5Activity);
        assertTrue(opener.isFinishing());
        assertFalse(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));

        Activity again = openA();
        assertNull(host.dialog());
        assertTrue(again.isFinishing());
        assertTrue(host.top() instanceof H5Activity);
    }

    @Test
    public void disagreeFinishesAndTheDialogComesAgain() {
        Activity opener = openA();
        host.click("tv_disagree");
        assertTrue(opener.isFinishing());
        assertNull(host.top());
        assertTrue(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));

        openA();
        assertTrue(host.dialog() instanceof PrivacyDialogA);
    }
}
