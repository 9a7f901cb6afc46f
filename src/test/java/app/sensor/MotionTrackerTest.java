/*
 * Checks that a gyroscope registered through SensorListenerHub turns two Robolectric sensor events
 * into a rotation angle in degrees, which a SensorDataSink stores as text under the field "turn".
 * The test first waits for the hub to set up its listener. It then feeds events whose timestamps
 * are so large that their 20 ms spacing survives only in whole long nanosecond values.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import sink.SensorDataSink;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MotionTrackerTest {

    @Test
    public void gyroscopeAngleUsesWholeNanosecondTimestamps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        SensorDataSink sink = new SensorDataSink(app, null);
        SensorListenerHub hub = new SensorListenerHub(app, sink);
        hub.registerSensor("gyroscope", new String[]{"gx", "gy", "gz", "turn"}, true);
        // Polls every 20 ms, at most 100 times (about 2 s), until the hub has a sensor task, since
        // events sent before its listener exists reach no one.
        for (int i = 0; i < 100 && hub.sensorTasks.isEmpty(); i++) Thread.sleep(20);

        // a day and a half after boot, two readings 20 ms apart at 1 rad/s about z
        long t0 = 123_456_789_000_000L;
        // Near 1.23e14 ns a float can only step by 2^23 ns (about 8.4 ms), so the 20 ms gap
        // between these two readings is kept only in long arithmetic.
        for (long t : new long[]{t0, t0 + 20_000_000L}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setTimestamp(t).setValues(new float[]{0f, 0f, 1f}).build());
        }

        // 1 rad/s over 0.02 s is 0.02 rad, about 1.146 degrees, parsed back from the text the sink
        // holds for "turn".
        assertEquals(Math.toDegrees(0.02), Float.parseFloat(sink.values.get("turn")), 0.001);
    }
}
