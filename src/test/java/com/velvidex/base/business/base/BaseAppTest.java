package com.velvidex.base.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * The process lifecycle is one per process; "isolated.baseapp" (a package with no classes) gives
 * this test a class loader of its own, as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.baseapp")
public class BaseAppTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** How often the launcher activity opened (its OpenApp stat). */
    private long opened() {
        return host.server.statEvents.stream().filter(e -> "OpenApp".equals(e.optString("event"))).count();
    }

    private boolean appAction(String text) {
        return host.server.statEvents.stream().anyMatch(e -> text.equals(e.optJSONObject("properties").optString("extend1")));
    }

    /**
     * Foreground at the start and background on Home, as stats with their times; activity events
     * through StatReporter; the top activity followed; restart opens the launcher activity again.
     */
    @Test
    public void lifecycleStatsTopActivityAndRestart() throws Exception {
        host = new AppHost().launch();
        assertSame(host.top(), BaseApp.Companion.getTopActivity());
        host.click("tv_agree");
        assertEquals(LoginActivity.class, BaseApp.Companion.getTopActivity().getClass());
        host.waitFor(() -> host.server.statEvent("AppForeground") != null);
        assertEquals(0, host.server.statEvent("AppForeground").getJSONObject("properties").getLong("extend2"));

        host.home();
        host.waitFor(() -> host.server.statEvent("AppBackground") != null);
        assertFalse(BaseApp.Companion.isAppForeground());
        JSONObject background = host.server.statEvent("AppBackground").getJSONObject("properties");
        assertTrue(background.getLong("extend2") > 0);
        assertTrue(appAction("[LoginActivity] onStopped, pid=" + BaseApp.Companion.getMPid()));

        BaseApp.instance.restart("test");
        host.waitMs(700);
        host.waitFor(() -> opened() == 2);
        assertEquals("test", host.server.statEvent("callRestart").getJSONObject("properties").optString("extend1"));
        assertEquals(2, opened());
    }
}
