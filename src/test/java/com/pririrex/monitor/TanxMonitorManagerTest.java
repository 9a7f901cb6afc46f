/*
 * Drives TanxMonitorManager directly, without the app's start, against the host's "track" routes.
 * The first test commits one exposure model twice and a click model once. It checks that each URL
 * is requested once, with __TS__ and __PID__ replaced, and that the caller hears once per model.
 * The second test has the server refuse one path and moves the process lifecycle to stopped so
 * that the failed URL is written to a retry file. It then commits five clicks and counts the
 * retries until the entry is dropped.
 */
package com.pririrex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.event.track.expose.ExposeCallback;
import com.alimm.tanx.core.config.TanxConfig;
import com.pririrex.monitor.callback.ITanxCommitStatus;
import com.pririrex.monitor.model.TanxMonitorModel;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.ad.expose.ExposeStatusCallback;
import app.ad.expose.UtMonitorCallback;
import context.AppContextHolder;
import stubs.AppHost;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TanxMonitorManagerTest {
    /**
     * The Robolectric application: it is passed to MMKV and the context holder, and its files
     * directory is where the retry cache is read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // MApp, which attaches the context and sets up MMKV, is not built yet.
        MMKV.initialize(app, null);
        AppContextHolder.attach(app);
        host = new AppHost();
        // The Tanx SDK starts its monitor at its init (the first init's config holds for the process).
        TanxCoreSdk.init(new TanxConfig());
    }

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private String url(String pathAndQuery) {
        // Builds an absolute URL on the "track" subdomain of the host's suffix, so the request is
        // recorded with host "track", which hits() filters on.
        return "https://track." + host.server.hostSuffix() + pathAndQuery;
    }

    private List<StubServer.Request> hits(String path) {
        // Requests are matched on the exact path; the query is kept apart in r.query, so "/imp"
        // and "/imp2" are counted separately.
        return host.server.requests.stream().filter(r -> r.host.equals("track") && r.path.equals(path)).collect(Collectors.toList());
    }

    private static TanxMonitorModel model(List<String> urls, ITanxCommitStatus callback) {
        TanxMonitorModel model = new TanxMonitorModel();
        model.setUrls(urls);
        model.setPid("pid-1");
        Map<String, String> macros = new HashMap<>();
        // These macro values are the strings the assertions below expect in the sent queries.
        macros.put("__TS__", "1700000000");
        macros.put("__PID__", "pid-1");
        model.setMacroArgs(macros);
        model.setCallback(callback);
        return model;
    }

    @Test
    public void exposureAndClickUrlsAreSentOnceEachWithTheirMacrosFilled() {
        List<String> told = new CopyOnWriteArrayList<>();
        ExposeCallback caller = new ExposeCallback() {
            @Override
            public void onSucceed(int code, String url) {
                told.add("succeed " + url);
            }

            @Override
            public void onFail(int code, String msg, String url) {
                told.add("fail " + url);
            }
        };
        String impression = url("/imp?ts=__TS__&pid=__PID__");
        // This model holds two URLs: both are requested once, but the callback hears only of the
        // first.
        TanxMonitorModel expose = model(Arrays.asList(impression, url("/imp2?ts=__TS__")), new ExposeStatusCallback(caller));
        TanxMonitorManager.INSTANCE.commitExposeEvent(expose);
        // the ad shown again: its exposure URLs have been sent already
        TanxMonitorManager.INSTANCE.commitExposeEvent(expose);
        TanxMonitorManager.INSTANCE.commitClickEvent(model(Arrays.asList(url("/clk?ts=__TS__")), new ExposeStatusCallback(caller)));

        // Waits for at least three hits, then 500 ms more, so that any duplicate exposure send
        // would arrive before the exact counts below are checked.
        host.waitFor(() -> hits("/imp").size() + hits("/imp2").size() + hits("/clk").size() >= 3).waitMs(500);

        assertEquals(1, hits("/imp").size());
        assertEquals("1700000000", hits("/imp").get(0).query.get("ts"));
        assertEquals("pid-1", hits("/imp").get(0).query.get("pid"));
        assertEquals(1, hits("/imp2").size());
        assertEquals(1, hits("/clk").size());
        assertEquals("1700000000", hits("/clk").get(0).query.get("ts"));
        // the caller hears once per model, of its first URL
        assertEquals(Arrays.asList("succeed " + impression, "succeed " + url("/clk?ts=__TS__")), new ArrayList<>(told));
    }

    @Test
    public void refusedUrlIsKeptWhenTheAppGoesBackRetriedOnLaterSuccessesAndDroppedAtTheLimit() throws Exception {
        // The server refuses "/refused", so the first send fails and the URL is kept for retry.
        host.server.config.put("tracking", new JSONObject().put("refuse", new JSONArray().put("/refused")));
        File retryFile = new File(app.getFilesDir(), "tanx_monitor_retry_cache");

        TanxMonitorManager.INSTANCE.commitExposeEvent(model(Arrays.asList(url("/refused?ts=__TS__")), new UtMonitorCallback()));
        host.waitFor(() -> hits("/refused").size() == 1).waitMs(300);
        // The app leaves the screen. Robolectric installs none of the manifest's providers, so it
        // is Android's process lifecycle (ProcessLifecycleOwner) that is told here.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP only moves the registry down from STARTED, so ON_START comes first. The stop is
        // the event after which the retry file appears.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        host.waitFor(() -> retryFile.isFile() && read(retryFile).contains("/refused"));
        JSONArray queued = new JSONArray(read(retryFile));
        assertEquals(1, queued.length());
        // The queued entry carries a retry count of 3, which the loop below uses up.
        assertEquals(3, queued.getJSONObject(0).getInt("retryTimes"));

        // each success starts one retry; three retries, then the URL is given up
        for (int i = 1; i <= 5; i++) {
            String path = "/clk" + i;
            TanxMonitorManager.INSTANCE.commitClickEvent(model(Arrays.asList(url(path)), new UtMonitorCallback()));
            // Worked through: i=1 expects 2 hits (the refused send plus one retry), i=3 expects 4,
            // and i=4 and i=5 stay at 4 because the entry has no retries left.
            int expected = 1 + Math.min(i, 3);
            host.waitFor(() -> hits(path).size() == 1 && hits("/refused").size() == expected).waitMs(300);
            assertEquals(expected, hits("/refused").size());
        }
        // Index 3 is the third and last retry; its ts is still filled, so the cached entry keeps
        // the macros.
        assertEquals("1700000000", hits("/refused").get(3).query.get("ts"));
        // After the last retry the entry is gone and the file holds an empty array.
        assertEquals(0, new JSONArray(read(retryFile)).length());
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A file that is missing or unreadable reads as empty, so the waitFor above keeps
            // polling until the file exists and names the path.
            return "";
        }
    }
}
