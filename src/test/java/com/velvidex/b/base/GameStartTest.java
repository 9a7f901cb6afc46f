package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.velvidex.base.ShellTestApp;
import com.velvidex.base.business.cache.AppCache;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The game page opens (GameHandler.init from the game's host). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class GameStartTest {
    private AppHost host;

    @After
    public void tearDown() {
        AppCache.Lock.INSTANCE.setLockTwo(false);
        if (host != null) host.close();
    }

    /**
     * Unlocked: the loading view covers the game and the enter-game stat goes out; 3 s later the
     * resident notification is asked for (the game's plain Activity can't ask for the permission:
     * the stat says off) and no real-name check comes.
     */
    @Test
    public void loadingViewStatsThenNotification() throws Exception {
        host = new AppHost();
        com.velvidex.a.privacy.MarketMStore.INSTANCE.putBoolean("app_first_open", false, 0);
        com.velvidex.base.library.tool.stat.MStat.Companion.initSensorSdk();
        host.launch(AppActivity.class);
        View loading = host.top().findViewById(R.id.load_bg);
        assertNotNull(loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        host.waitMs(3500);
        assertNull(host.dialog());
        host.waitFor(() -> host.server.statEvent("EnterGame") != null && host.server.statEvent("appNotification") != null);
        assertNotNull(host.server.statEvent("EnterGame"));
        assertEquals("关", host.server.statEvent("appNotification").getJSONObject("properties").getString("extend2"));
    }
}
