/*
 * Sends the game's load-time and in-play calls through host.js, then checks their results: the
 * loading view, a toast, statistics events and a crash report. The calls run first as one chain,
 * and the checks follow, because the stat events reach the server asynchronously and are polled by
 * event name through props. The crash report goes a separate way, through the ad layer's AdData
 * hit, read with AdTestEnv.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.AdTestEnv;
import stubs.AppHost;

/** The game's calls while it loads and plays: loading view, version check, stats, crash report. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gameload")
public class GameLoadTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /**
     * Waits until the server has recorded the named stat event, then returns its properties
     * object.
     */
    private JSONObject props(String event) throws Exception {
        host.waitFor(() -> host.server.statEvent(event) != null);
        return host.server.statEvent(event).getJSONObject("properties");
    }

    @Test
    public void loadOverHideLoadingCheckUpdateAndStats() throws Exception {
        host = new AppHost().toGame(2);
        // All calls go out before any check; hideLoading and checkUpdate have visible effects, the
        // rest produce stat or crash events.
        host.js("G1710.gameLoadOver={\"hotUpdateTime\":12}")
                .js("G5.handleJsCall=hideLoading|")
                .js("G5.handleJsCall=checkUpdate|")
                .js("G5.handleJsCall=hitLevelPass|{\"level\":\"7\",\"adCount\":\"2\",\"mode\":\"hard\"}")
                .js("G5.handleJsCall=hitPage|{\"pageName\":\"shop\"}")
                .js("G1710.sensorHit={\"event\":\"tap\",\"paramJson\":{\"page_name\":\"home\",\"element_name\":\"start\"}}")
                .js("G5.handleJsCall=cocosCrash|{\"exception\":\"TypeError\",\"msg\":\"x is undefined\"}");

        assertEquals(View.GONE, host.top().findViewById(R.id.load_bg).getVisibility());
        assertEquals("当前已是最新版本", host.toast());
        // hotUpdateTime from gameLoadOver lands in extend3 of GameLoadOver: 12 in, 12 out.
        assertEquals(12, props("GameLoadOver").getInt("extend3"));
        // hitLevelPass maps level to extend1 and mode to extend3; adCount is sent but not checked.
        JSONObject level = props("LevelPass");
        assertEquals("7", level.getString("extend1"));
        assertEquals("hard", level.getString("extend3"));
        // hitPage's pageName is carried as extend1 of a GameLoading event.
        assertEquals("shop", props("GameLoading").getString("extend1"));
        // One sensorHit yields two events: JsStat carries the event name, and AppClick carries the
        // keys of paramJson.
        assertEquals("tap", props("JsStat").getString("extend1"));
        assertEquals("home", props("AppClick").getString("page_name"));
        // the game's crash report: the ad layer's AdData hit with ad_action cosEr
        host.waitFor(() -> AdTestEnv.adData(host, "cosEr") != null);
        // exception goes to extend1 and msg to extend2.
        assertEquals("TypeError", AdTestEnv.adData(host, "cosEr").getString("extend1"));
        assertEquals("x is undefined", AdTestEnv.adData(host, "cosEr").getString("extend2"));
    }
}
