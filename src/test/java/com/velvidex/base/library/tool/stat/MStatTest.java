package com.velvidex.base.library.tool.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.ShellTestApp;
import com.velvidex.base.business.base.BaseSdk;
import com.velvidex.base.library.tool.performance.MAppPerformance;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.AppHost;

/**
 * Sensors starts once per process; "isolated.mstat" (a package with no classes) gives this test a
 * class loader of its own, so Sensors is not yet started here, as on a first open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class, instrumentedPackages = "isolated.mstat")
public class MStatTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** An event hit before consent waits in the queue; consent starts Sensors, which uploads it with the performance report. */
    @Test
    public void queuedUntilConsentThenUploaded() throws Exception {
        host = new AppHost();
        MStatNew.INSTANCE.hitOpenApp();
        host.waitMs(300);
        assertNull(ShellTestApp.event(host, "OpenApp"));

        MarketMStore.INSTANCE.putBoolean("app_first_open", false, 0);
        AtomicBoolean done = new AtomicBoolean();
        BaseSdk.INSTANCE.initAfterPrivacy(() -> done.set(true));
        host.waitFor(done::get);
        MAppPerformance.INSTANCE.reportImmediately();
        host.waitFor(() -> ShellTestApp.event(host, "AppPerformance") != null && ShellTestApp.event(host, "OpenApp") != null);

        JSONObject open = ShellTestApp.event(host, "OpenApp");
        assertNotNull(open);
        assertEquals("打开APP", open.getJSONObject("properties").optString("extend1"));
        assertEquals("qzmqhs", open.getJSONObject("properties").optString("product"));
        JSONObject performance = new JSONObject(ShellTestApp.event(host, "AppPerformance").getJSONObject("properties").getString("extend1"));
        assertTrue(performance.getLong("javaHeap") > 0);
    }
}
