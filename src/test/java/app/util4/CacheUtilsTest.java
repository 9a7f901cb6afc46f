/*
 * Exercises CacheUtils' external storage summaries under Robolectric. Each returns a Pair of a
 * comma-joined text and a long size, filled from real files written into the app's external files
 * directory when storage is mounted, and empty when it is not.
 */
package app.util4;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void externalFilesAreListedWithTheirSizes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(app.getExternalFilesDir(null), "a.bin"), 3000);
        write(new File(app.getExternalFilesDir(null), "b.bin"), 2000);

        // The files hold 3000 + 2000 = 5000 bytes, and 5000 / 1024 is 4 in whole KB, whereas
        // adding each file's whole KB would give only 2 + 1 = 3.
        Pair info = CacheUtils.getExternalFilesInfo(app);
        // per file in whole KB, total from the bytes
        assertEquals(4L, info.second);
        assertEquals(2, ((String) info.first).split(",").length - 1);
    }

    @Test
    public void unmountedStorageGivesNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Pair info = CacheUtils.getExternalCacheInfo(app);
        assertEquals("", info.first);
        // 0L is a boxed Long, so assertEquals passes only if the second value is a Long, not an
        // Integer.
        assertEquals(0L, info.second);
    }

    private static void write(File f, int bytes) throws Exception {
        // Creates the external files directory if it is missing; the written bytes are all zero,
        // since only their count matters.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }
}
