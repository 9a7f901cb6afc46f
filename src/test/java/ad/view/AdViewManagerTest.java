/*
 * Robolectric tests that render engine templates through AdViewManager against AppHost's template
 * server, then check layout, animation, touch and sensor handling on the views that result. show
 * builds the URL from the server's host suffix, sets the view as the activity's content and waits
 * until the first AdContext in the host's session reports loaded, so every check runs on a loaded
 * template. Listener events are collected in events, in the order they arrive.
 */
package ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zk.adengine.lk_sdkwrapper.AdContentViewImpl;
import com.zk.adengine.lk_view.TextElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import engine.AdContext;
import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewManagerTest {
    private AppHost host;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // MApp, which sets up MMKV for the host, is not built yet; the engine needs only the server.
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), null);
        host = new AppHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Guarded because setUp can throw before host is assigned.
        if (host != null) host.close();
    }

    private AdContext show(String template) {
        AdViewManager manager = new AdViewManager();
        manager.setContext(activity);
        String url = "https://engine." + host.server.hostSuffix() + "/" + template + "/";
        // The listener stores each event as its name and its data joined by a space, the form that
        // later checks such as cta_click {code=0, info=1.0} match.
        View view = manager.createView(activity, url, 720, 1280, true, new HashMap(), (event, data) -> events.add(event + " " + data), 0, new HashMap(), 0);
        activity.setContentView(view);
        List<AdContext> ads = ((AdContentViewImpl) view).host.getSessionManager().contexts;
        // The test reads ads.get(0), so the wait is for the first context to exist and be loaded,
        // not just for any context.
        host.waitFor(() -> !ads.isEmpty() && ads.get(0).loaded).settle();
        return ads.get(0);
    }

    private static void tap(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart, which a view reads as a tap rather than a
        // drag or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void templateRendersAnimatesAndAnswersTouchAndSensor() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before show, so it already exists when the template loads.
        shadowOf(sensors).addSensor(accelerometer);

        AdContext ad = show("demo");

        View logo = ad.findElementView("logo");
        assertTrue(logo.isShown());
        assertEquals(20f, logo.getTranslationX(), 0.01);
        assertEquals(160, logo.getWidth());
        assertTrue(events.toString(), events.get(0).startsWith("load"));
        assertEquals("Taps: 0.0", ((TextElement) ad.findElementView("title")).getText());

        View ball = ad.findElementView("ball");
        float before = ball.getTranslationX();
        host.waitMs(600);
        float after = ball.getTranslationX();
        // key frames 0 -> 600 over 2 s, looping
        assertTrue(before + " -> " + after, after != before && after >= 0 && after <= 600 && before >= 0 && before <= 600);
        assertEquals(200f, ball.getTranslationY(), 0.01);

        tap(ad.rootElement, 360, 960);
        host.settle();
        // The tap, counted by the template's script, shows up both in the event data (info=1.0)
        // and in the title text.
        assertTrue(events.toString(), events.contains("cta_click {code=0, info=1.0}"));
        assertEquals("Taps: 1.0", ((TextElement) ad.findElementView("title")).getText());
        app.ui.config.Widget cta = (app.ui.config.Widget) ad.namedElements.get("cta");
        // Once the tap has ended, the cta widget shows its normal state and hides its pressed one.
        assertTrue(((View) cta.normalState.elements.get(0)).isShown());
        assertTrue(!((View) cta.pressedState.elements.get(0)).isShown());

        AdHostImpl adHost = (AdHostImpl) ad.container;
        // Waits until the host has registered sensor tasks, because an event sent earlier would
        // reach no listener.
        host.waitFor(() -> adHost.audioPlayer != null && !adHost.audioPlayer.sensorTasks.isEmpty());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1L).setValues(new float[]{2f, 0f, 9.8f}).build());
        host.settle();
        // low-pass filtered: 0.15 * 2 = 0.3, so x = 330 + 0.3 * 30
        assertEquals(339f, ad.findElementView("tilt").getTranslationX(), 0.01);
    }

    @Test
    public void unknownElementIsSkippedAndItsChildrenRead() {
        AdContext ad = show("unknown");

        View inner = ad.findElementView("inner");
        assertNotNull(inner);
        // The unknown element adds no group of its own, so its child hangs directly off the root
        // group.
        assertSame(ad.rootGroup, ((com.zk.adengine.lk_view.BaseElement) inner).parentGroup);
        assertTrue(inner.isShown());
        // The child's own attributes still apply, here a translationY of 10.
        assertEquals(10f, inner.getTranslationY(), 0.01);
    }
}
