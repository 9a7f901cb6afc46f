/*
 * Turns gyroscope events, or accelerometer events when no gyroscope exists, into published
 * strings. Per-axis values go out under the first three tags, and when a fourth tag is given, one
 * combined magnitude goes out under it. dispatchEvent handles the per-axis output and passes each
 * event to processEvent. processEvent keeps running state in the fields: an accelerometer
 * baseline, or gyroscope angles accumulated over event timestamps. reset clears the baseline flag
 * and the stabilize window start, so both are taken again from the next event.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import sink.SensorDataSink;

public class MotionTracker extends SensorTask {
    /**
     * Shared by all instances. It is the length of the window after the first integrated gyroscope
     * step; inside it, steps over 3 degrees are dropped until one step has been accepted.
     */
    public static int stabilizeMillis = 250;
    public boolean hasRotated;
    /**
     * Accelerometer reading captured on the first event after reset; later tilt is measured
     * against it.
     */
    public float baseX = (float) 0;
    public float baseY = (float) 0;
    /**
     * Integrated rotation in degrees per axis; reset does not clear it, so it keeps accumulating
     * across resets.
     */
    public float angleX;
    public float angleY;
    public float angleZ;
    public float[] filteredValues;
    /**
     * Event timestamp in nanoseconds of the last recorded step. Zero means there is no previous
     * event, so the first gyroscope event only records its time.
     */
    public long lastTimestamp;
    public boolean initialized = false;
    public long startTime = (long) 0;
    
    public MotionTracker(SensorDataSink sink, String sensorName, int taskKey, Sensor handle, String[] reports, SensorManager manager) {
        super(sink, sensorName, taskKey, handle, reports);
        try {
            // Fall back to the accelerometer when no gyroscope is available
            if (sensor == null) {
                // Because sensorType changes here, the hub matches accelerometer events to this
                // task. filteredValues is only allocated when some sensor was found.
                sensorType = Sensor.TYPE_ACCELEROMETER;
                sensor = manager.getDefaultSensor(sensorType);
                if (sensor == null) return;
            }
            filteredValues = new float[3];
        } catch (Throwable e) {
        }
    }
    
    @Override
    public void dispatchEvent(SensorEvent evt) {
        try {
    		for (int i = 0; i < 3; i++) {
                String tag = tags[i];
                if (tag != null) {
                    if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                        // Low-pass filter the accelerometer values
                        filteredValues[i] = (filteredValues[i] * 0.85f) + (evt.values[i] * 0.15f);
                        sink.publish(tag, "" + filteredValues[i]);
                    } else {
                        // Gyroscope rates are published scaled by ten.
                        sink.publish(tag, "" + (evt.values[i] * 10f));
                    }
                }
            }
    		
            // The fourth tag carries the combined tilt or rotation value computed by processEvent.
            if (tags.length > 3)
                processEvent(evt);
            
	    } catch (Throwable e) {
	    }
    }

    public final void processEvent(SensorEvent event) {
        try {
            if (sensor == null) return;
            switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // The first reading after reset only sets the baseline, so nothing is published
                // for it.
                if (!initialized) {
                    baseX = x;
                    baseY = y;
                    initialized = true;
                } else {
                    if (tags.length > 3) {
                        // Tilt relative to the first reading, scaled to degrees
                        float deltaX = Math.abs(baseX - x);
                        float deltaY = Math.abs(baseY - y);
                        // When z is negative, 2 times 9.8 is added to the difference of the
                        // absolute x values, pushing the result past 90 degrees: baseX 0 and x 0
                        // give 19.6, which the scaling below maps to 180.
                        float tilt = z < 0 ? Math.abs(Math.abs(baseX) - Math.abs(x) + (9.8f * 2)) : deltaX;
                        float delta = Math.max(tilt, deltaY);
                        // One unit of 9.8 change maps to 90 degrees: a delta of 4.9 publishes 45.
                        float v = (delta / 9.8f) * 90f;
                        sink.publish(tags[3], ""+v);
                    }
                }

                break;
            case Sensor.TYPE_GYROSCOPE:
                if (lastTimestamp != 0) {
                    if (startTime==0) {
                        startTime = System.currentTimeMillis();
                    }
                    // Nanosecond timestamps become seconds. Rate in rad/s times dT gives radians,
                    // which are then converted to degrees: 1 rad/s over 20 ms is about 1.146
                    // degrees.
                    final float dT = (event.timestamp - lastTimestamp) * 1e-09F;
                    float dX = (float) Math.toDegrees(event.values[0] * dT);
                    float dY = (float) Math.toDegrees(event.values[1] * dT);
                    float dZ = (float) Math.toDegrees(event.values[2] * dT);
                    
                    // Ignore large jumps during the first stabilizeMillis until a rotation was accepted
                    if (!hasRotated && (
                                Math.abs(dX) > 3.0f ||
                                Math.abs(dY) > 3.0f ||
                                Math.abs(dZ) > 3.0f
                            )
                        && ((System.currentTimeMillis() - startTime) <= stabilizeMillis)
                    ) {
                        // Returning here skips the lastTimestamp update, so the next step spans
                        // from the last recorded timestamp.
                        return;
                    }
                    
                    angleX += dX;
                    angleY += dY;
                    angleZ += dZ;
                    
                    if (tags.length > 3) {
                        float absX = Math.abs(angleX);
                        float absY = Math.abs(angleY);
                        float absZ = Math.abs(angleZ);
                        // The published value is the largest absolute accumulated angle across the
                        // three axes.
                        float data = Math.max(Math.max(absZ, absX), absY);
                        sink.publish(tags[3], "" + data);
                    }
                    
                    // Once set, the stabilize check no longer drops large steps.
                    hasRotated = true;
                    
                }
                lastTimestamp = event.timestamp;
                break;
            }
        } catch (java.lang.Exception e) {
        }
    }

    @Override
    public void reset() {
    	super.reset();
        initialized = false;
        startTime = (long) 0;
    }

}
