/*
 * Checks DedupTrackingUrlDispatcher against the stub server: the tracking URLs of one ad are sent
 * once even when dispatched again, macros in them are filled from macroArgs, and a URL the server
 * refuses is retried. MMKV is initialized before the AppHost starts, and hits() counts what the
 * stub server received on the track host at one path.
 */
package app.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pririrex.exposer.achieve.AdMonitorType;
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

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import monitor.AdMonitorParams;
import stubs.AppHost;
import stubs.StubServer;
import util.MonitorUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DedupTrackingUrlDispatcherTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication(), null);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private String url(String pathAndQuery) {
        return "https://track." + host.server.hostSuffix() + pathAndQuery;
    }

    private List<StubServer.Request> hits(String path) {
        return host.server.requests.stream().filter(r -> r.host.equals("track") && r.path.equals(path)).collect(Collectors.toList());
    }

    @Test
    public void urlsAreSentOnceWithMacrosFilledAndARefusedOneIsRetriedThreeTimes() throws Exception {
        // The stub server is told to refuse every request to /refused.
        host.server.config.put("tracking", new JSONObject().put("refuse", new JSONArray().put("/refused")));
        AdMonitorParams params = new AdMonitorParams();
        params.put("pid", "pid-1");
        params.put("macroArgs", new JSONObject().put("__TS__", "1700000000"));
        String sent = url("/imp?ts=__TS__");
        String refused = url("/refused?ts=__TS__");
        List<String> urls = Arrays.asList(sent, refused);

        new DedupTrackingUrlDispatcher(AdMonitorType.EXPOSE, urls, params).dispatch();
        // the same ad's URLs again, while they are in flight
        new DedupTrackingUrlDispatcher(AdMonitorType.EXPOSE, urls, params).dispatch();
        // Four hits to /refused mean the first try plus three retries, and its in-flight key is
        // gone after the last; the 1500 ms afterwards leave room for any extra retry to show up in
        // the count.
        host.waitFor(() -> hits("/refused").size() == 4 && !DedupTrackingUrlDispatcher.pendingRequests.containsKey(MonitorUtils.hash(refused)))
                .waitMs(1500);
        // and once more after the first was sent
        new DedupTrackingUrlDispatcher(AdMonitorType.EXPOSE, Arrays.asList(sent), params).dispatch();
        // Gives the third dispatch time to send, so a repeat of /imp would be counted.
        host.waitMs(300);

        assertEquals(1, hits("/imp").size());
        // __TS__ in the URL is replaced by its macroArgs value, 1700000000.
        assertEquals("1700000000", hits("/imp").get(0).query.get("ts"));
        assertEquals(4, hits("/refused").size());
        assertEquals("1700000000", hits("/refused").get(3).query.get("ts"));
        assertFalse(DedupTrackingUrlDispatcher.pendingRequests.containsKey(MonitorUtils.hash(refused)));
    }
}
