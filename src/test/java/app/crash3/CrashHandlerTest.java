/*
 * Checks the crash handler set up through SdkRegistry: on an uncaught exception it writes a JSON
 * report under files/crash and still passes the throwable to the handler that was the default
 * before it. setUp installs a recording handler first so the crash handler chains to it, and
 * clears the static crash context, device id and AdConstants values the report header is built
 * from; tearDown puts the runner's handler back.
 */
package app.crash3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.crash.CrashContextAssembly;
import constants.AdConstants;
import crashenv.EnvironmentInfo;
import sdk.SdkRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Throwable> handedOn = new AtomicReference<>();
    private Thread.UncaughtExceptionHandler saved;

    @Before
    public void setUp() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Must be in place before the crash handler is installed, since the crash is expected to
        // reach this handler afterwards.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        CrashContextAssembly.instance = null;
        EnvironmentInfo.getDeviceInfo().setDeviceId(null);
        AdConstants.appId = "1234";
        AdConstants.deviceId = "";
        AdConstants.oaid = "";
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void uncaughtExceptionIsEnrichedKeptAndHandedOn() throws Exception {
        AdConstants.oaid = "oaid-9";
        SdkRegistry.getInstance().register(app);
        // One live activity, which the report's activity_trace must list in alive_activities.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the device id task runs

        IllegalStateException boom = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

        assertSame(boom, handedOn.get());
        File[] kept = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one report file is kept for the one crash.
        assertEquals(1, kept.length);
        JSONObject report = new JSONObject(new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(report.getString("data").contains("boom"));
        assertEquals("java", report.getString("crash_type"));
        JSONObject header = report.getJSONObject("header");
        assertEquals("1234", header.getString("aid"));
        assertEquals("oaid-9", header.getString("device_id"));
        // The key is built as android_, the aid, the device id and an underscore, followed by a
        // part the test leaves unchecked.
        assertTrue(header.getString("unique_key").startsWith("android_1234_oaid-9_"));
        assertEquals(1, header.getJSONObject("activity_trace").getJSONArray("alive_activities").length());
    }

    @Test
    public void deviceIdIsStoredOnceItIsReady() {
        SdkRegistry.getInstance().register(app);
        shadowOf(Looper.getMainLooper()).idle();
        // While the oaid is still empty, the device id stays unset rather than stored as empty.
        assertNull(EnvironmentInfo.getDeviceInfo().getDeviceId());

        AdConstants.oaid = "oaid-late";
        // The device id task keeps checking, so an oaid that arrives later is stored within 15
        // seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("oaid-late", EnvironmentInfo.getDeviceInfo().getDeviceId());
    }

    @Test
    public void withoutAReporterTheCrashIsStillHandedOn() {
        new CrashHandler(null).install(app);
        IllegalStateException boom = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, handedOn.get());
    }
}
