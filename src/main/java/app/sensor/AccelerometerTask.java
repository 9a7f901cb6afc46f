package app.sensor;

import android.hardware.Sensor;

import sink.SensorDataSink;

/**
 * The accelerometer binding: MotionTracker's accelerometer path (low-pass filtered values under
 * the first three names, tilt in degrees under a fourth).
 */
public class AccelerometerTask extends MotionTracker {
    public AccelerometerTask(SensorDataSink sink, String sensorName, int taskKey, Sensor handle, String[] reports) {
        super(sink, sensorName, taskKey, handle, reports, null);
    }
}
