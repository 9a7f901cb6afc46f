package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The game page opens (GameHandler.init from the game's host), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamestart")
public class GameStartTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /**
     * Unlocked: the loading view covers the game and the enter-game stat goes out; the clip videos
     * are fetched; 3 s later the resident notification is asked for (the game's plain Activity
     * can't ask for the permission: the stat says off) and no real-name check comes.
     */
    @Test
    public void loadingViewStatsClipsThenNotification() throws Exception {
        host = new AppHost().toGame(2);
        View loading = host.top().findViewById(R.id.load_bg);
        assertNotNull(loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        host.waitFor(() -> host.server.requests.stream().anyMatch(r -> r.route().equals("asa/videoMaterial/getRandomVideo")));
        assertEquals("1", host.server.requests.stream().filter(r -> r.route().equals("asa/videoMaterial/getRandomVideo")).findFirst().get().param("videoType"));

        host.waitMs(3500);
        assertNull(host.dialog());
        host.waitFor(() -> host.server.statEvent("EnterGame") != null && host.server.statEvent("appNotification") != null);
        assertNotNull(host.server.statEvent("EnterGame"));
        assertEquals("关", host.server.statEvent("appNotification").getJSONObject("properties").getString("extend2"));
    }
}
