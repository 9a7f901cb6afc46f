/*
 * Base per-sensor task: it holds the sink, type, sensor handle and tag list, and publishes each
 * event value under the tag at the same index, skipping null tags.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import sink.SensorDataSink;

public class SensorTask {
    public SensorDataSink sink;
	public int sensorType;
	public Sensor sensor;
	public boolean isResiging;
	public String[] tags;

	public SensorTask(SensorDataSink sink, String name, int typeId, Sensor handle, String[] codeByTag) {
        this.sink = sink;
        this.sensorType = typeId;
        this.sensor = handle;
        // Cloned so later changes to the caller's array do not alter the tags.
        if (codeByTag != null) this.tags = codeByTag.clone();
    }

	public void reset() {
	}

	public void dispatchEvent(SensorEvent evt) {
        try {
			if (tags!=null && tags.length > 0) {
			    checkDA: for (int i = 0; i < evt.values.length; i++) {
                    String tag = tags[i];
                    if (tag == null) continue checkDA;
                    sink.publish(tag,""+evt.values[i]);
			    }
            }
        } catch (Throwable e) {
        }
	}
	
}
