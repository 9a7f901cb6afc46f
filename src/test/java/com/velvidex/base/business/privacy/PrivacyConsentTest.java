package com.velvidex.base.business.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.business.browser.BrowserActivity;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private boolean requested(String route) {
        return host.server.requests.stream().anyMatch(r -> r.route().equals(route));
    }

    /**
     * First open, not locked: the privacy dialog over the splash; its privacy link opens the
     * browser; agree keeps the consent, starts the SDKs after privacy and goes on to register and
     * the login screen.
     */
    @Test
    public void firstOpenAgreeStartsSdksAndGoesOn() throws Exception {
        host = new AppHost().launch();
        assertTrue(host.dialog() instanceof PrivacyDialog);
        assertTrue(((TextView) host.find("tv_privacy_content")).getText().toString().contains("妙趣横生"));
        assertFalse(requested("user/bp/user/register"));

        host.click("《隐私政策》");
        assertEquals(BrowserActivity.class, host.top().getClass());
        assertEquals("https://privacy.example/app/privacy/qzmqhs/qzmqhs-privacy.html", host.top().getIntent().getStringExtra(BrowserActivity.AD_URL));
        host.back();

        host.click("tv_agree");
        assertFalse(MarketMStore.INSTANCE.getBoolean("app_first_open", true));
        assertNotNull(SensorsDataAPI.getConfigOptions());
        assertTrue(requested("user/bp/user/register"));
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    /** Disagree (this app has no confirm step): the app closes, nothing further runs. */
    @Test
    public void disagreeClosesTheApp() throws Exception {
        host = new AppHost().launch();
        host.click("tv_disagree");
        assertNull(host.top());
        assertTrue(MarketMStore.INSTANCE.getBoolean("app_first_open", true));
        assertFalse(requested("user/bp/user/register"));
    }
}
