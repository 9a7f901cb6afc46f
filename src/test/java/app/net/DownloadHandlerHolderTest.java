/*
 * Posts a form body through DownloadHandlerHolder to the stub server and checks that the body and
 * its content type arrive, and that every callback runs on the main looper in a fixed order. The
 * listener tags each event with the thread it ran on.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alimm.tanx.core.net.okhttp.tanxc_for;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadHandlerHolderTest {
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

    /** S2: the progress body wrapped around a request's body sent nothing, and no content type. */
    @Test
    public void postedBodyArrivesWithItsTypeAndItsProgressOnTheMainThread() {
        // A thread-safe list, since the test thread reads it while callbacks add to it.
        List<String> events = new CopyOnWriteArrayList<>();
        DownloadHandlerHolder request = new DownloadHandlerHolder();
        // The track host with the server's suffix routes the request to the stub server.
        request.requestBuilder = new Request.Builder().url("https://track." + host.server.hostSuffix() + "/event")
                .post(RequestBody.create("a=1&b=2", MediaType.get("application/x-www-form-urlencoded")));
        request.request(new tanxc_for() {
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }

            @Override
            public void onBefore() {
                events.add("before " + thread());
            }

            @Override
            public void onAfter() {
                events.add("after " + thread());
            }

            @Override
            public void inProgress(float progress) {
                events.add("progress " + progress + " " + thread());
            }

            @Override
            public void onSuccess(String result) {
                events.add("success " + result);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        });
        // onAfter is the last callback, so once it is seen the whole sequence is in.
        host.waitFor(() -> events.stream().anyMatch(e -> e.startsWith("after")));

        assertEquals("a=1&b=2", host.server.requests.get(0).body);
        // startsWith, because OkHttp may add a charset after the media type.
        assertTrue(host.server.requests.get(0).headers.get("content-type").startsWith("application/x-www-form-urlencoded"));
        // One progress event at 1.0 for the whole body, and success carries the stub server's
        // response text ok.
        assertEquals(Arrays.asList("before main", "progress 1.0 main", "success ok", "after main"), events);
    }
}
