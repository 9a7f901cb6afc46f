/*
 * Drives DownloadTask against the stub server's download host: a resumed download of a
 * half-written file, and a download of a file the server does not have. download() fills the
 * task's fields, starts it with a listener that records totals and results with their thread and
 * progress values separately, and blocks until success or failure.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import stubs.AppHost;
import stubs.DownloadRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskTest {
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

    @Test
    public void downloadResumesFromAHalfFinishedFile() throws Exception {
        String name = "tanx_ad.apk";
        // The expected bytes come from DownloadRoutes with the size the server config lists for
        // that file, so test and server agree on the content.
        byte[] whole = DownloadRoutes.content(name, host.server.config.getJSONObject("download").getJSONObject("files").getInt(name));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        dir.mkdirs();
        File file = new File(dir, name);
        // Only the first half is on disk; for a 1001-byte file that is 500 bytes, as the integer
        // division rounds down.
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length / 2));

        List<String> events = new CopyOnWriteArrayList<>();
        List<Integer> progress = new CopyOnWriteArrayList<>();
        download(dir, name, true, events, progress);

        // The resumed request asks for the rest from the byte where the file ends, e.g. bytes=500-
        // for 500 bytes on disk.
        assertEquals("bytes=" + whole.length / 2 + "-", host.server.requests.get(0).headers.get("range"));
        // The total reported is the whole file's length, not the missing remainder.
        assertEquals(Arrays.asList("total " + whole.length + " main", "success " + name + " main"), events);
        // Progress counts the bytes already on disk, so the first value is at least half.
        assertTrue(progress.get(0) >= 50);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    private void download(File dir, String name, boolean resume, List<String> events, List<Integer> progress) throws Exception {
        DownloadTask task = new DownloadTask();
        task.url = "https://download." + host.server.hostSuffix() + "/" + name;
        task.saveDir = dir.getPath();
        task.fileName = name;
        task.requestBuilder = new Request.Builder().url(task.url);
        task.isResume = resume;
        task.startDownload(new OnDownloadListener() {
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }

            @Override
            public void onDownloading(int p) {
                progress.add(p);
            }

            @Override
            public void onDownloadSuccess(File f) {
                events.add("success " + f.getName() + " " + thread());
            }

            @Override
            public void onDownLoadTotal(long total) {
                events.add("total " + total + " " + thread());
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                events.add("failed " + msg);
            }
        });
        // Waits for either final callback, so a failed download ends the wait too.
        host.waitFor(() -> events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failed")));
    }

    @Test
    public void aFileTheServerLacksFailsAndWritesNothing() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        List<String> events = new CopyOnWriteArrayList<>();
        // The directory is not created here, and the task runs without resume.
        download(dir, "missing.apk", false, events, new CopyOnWriteArrayList<>());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failed"));
        // File.length() is 0 for both a missing and an empty file, so this holds either way.
        assertEquals(0, new File(dir, "missing.apk").length());
    }
}
