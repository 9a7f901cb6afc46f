package com.velvidex.base.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velvidex.base.ShellTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.AppHost;

/**
 * The process lifecycle is one per process; "isolated.baseapp" (a package with no classes) gives
 * this test a class loader of its own, as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class, instrumentedPackages = "isolated.baseapp")
public class BaseAppTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** Foreground and background as stats (with the times), activity events through StatReporter, the top activity, the hot-splash call. */
    @Test
    public void lifecycleStatsAndTopActivity() throws Exception {
        host = new AppHost();
        ShellTestApp.consent();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), BaseApp.Companion.getTopActivity());
        assertTrue(BaseApp.Companion.isAppForeground());
        assertTrue(ShellTestApp.CALLS.contains("showSplashHotActivityAd"));

        screen.pause().stop();
        host.waitFor(() -> !BaseApp.Companion.isAppForeground());
        host.waitFor(() -> ShellTestApp.event(host, "AppBackground") != null);
        assertTrue(ShellTestApp.event(host, "AppBackground").getJSONObject("properties").getLong("extend2") >= 0);
        String stopped = "[Activity] onStopped, pid=" + BaseApp.Companion.getMPid();
        assertTrue(host.server.statEvents.stream().anyMatch(e -> stopped.equals(e.optJSONObject("properties").optString("extend1"))));
    }

    /** restart: after 500 ms the launcher activity is started in a new, cleared task. */
    @Test
    public void restartStartsMainActivityInNewTask() throws Exception {
        BaseApp.instance.restart("test");
        assertFalse(shadowOf(BaseApp.instance).getNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(BaseApp.instance).getNextStartedActivity();
        assertEquals("com.velvidex.app.MainActivity", next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
