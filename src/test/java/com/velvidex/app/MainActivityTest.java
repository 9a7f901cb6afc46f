package com.velvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvidex.a.privacy.PrivacyDialogA;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.privacy.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

/**
 * The start (MApp, MainActivity): the server's lock answer picks the splash background and the
 * side that opens next.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** Unlocked: the game background, and StepBStart runs (its first-open privacy consent). */
    @Test
    public void unlockedShowsGameBackgroundThenBSide() throws Exception {
        host = new AppHost();
        host.launch().waitFor(() -> host.dialog() != null);
        assertEquals(false, AppCache.Lock.INSTANCE.getLockOne());
        assertEquals(View.GONE, host.top().findViewById(R.id.view_a_bg).getVisibility());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.view_b_bg).getVisibility());
        assertTrue(host.dialog() instanceof PrivacyDialog);
    }

    /** Locked (market flavor, not OPPO): the A background, and the A side opens (its own privacy dialog). */
    @Test
    public void lockedShowsABackgroundThenASide() throws Exception {
        host = new AppHost();
        host.server.config.put("lockOne", true);
        host.launch().waitFor(() -> host.dialog() != null);
        assertEquals(true, AppCache.Lock.INSTANCE.getLockOne());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.view_a_bg).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.view_b_bg).getVisibility());
        assertTrue(host.dialog() instanceof PrivacyDialogA);
    }
}
