package com.velvidex.base.library.tool.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * Sensors starts once per process; "isolated.mstat" (a package with no classes) gives this test a
 * class loader of its own, so Sensors is not yet started here, as on a first open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.mstat")
public class MStatTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /**
     * The start's events (open app, the performance report) wait in the queue while the privacy
     * dialog is up; consent starts Sensors, which uploads them to the stand-in server.
     */
    @Test
    public void queuedUntilConsentThenUploaded() throws Exception {
        host = new AppHost().launch();
        host.waitMs(500);
        assertTrue(host.server.statEvents.isEmpty());

        host.click("tv_agree");
        host.waitFor(() -> host.server.statEvent("OpenApp") != null && host.server.statEvent("AppPerformance") != null);

        JSONObject open = host.server.statEvent("OpenApp").getJSONObject("properties");
        assertEquals("打开APP", open.optString("extend1"));
        assertEquals("qzmqhs", open.optString("product"));
        JSONObject performance = new JSONObject(host.server.statEvent("AppPerformance").getJSONObject("properties").getString("extend1"));
        assertTrue(performance.getLong("javaHeap") > 0);
        assertNull(host.server.statEvent("NoSuchEvent"));
    }
}
