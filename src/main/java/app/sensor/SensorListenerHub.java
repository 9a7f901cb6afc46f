/*
 * Owns one SensorEventListener shared by a map of SensorTask objects keyed by sensor name. Each
 * event is routed to every task whose sensorType equals the event's sensor type. registerSensor
 * builds a task on a background thread, choosing its class by name, and may attach it to the
 * SensorManager at once. resumeSensors and unregisterSensors later attach and detach tasks, using
 * isResiging to record which are attached. All map access holds tasksLock, so event delivery never
 * sees a half-updated map.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;

import sink.SensorDataSink;

public class SensorListenerHub implements SensorEventListener {
	public SensorDataSink sink;
	public Context context;
	public SensorManager sensorManager;
	/**
	 * Keyed by name, so registering the same name again replaces the earlier task. clearListeners
	 * sets it to null, after which the loops below skip it.
	 */
	public HashMap sensorTasks = new HashMap();
	private final Object tasksLock = new Object();
	/**
	 * Cache from lower-case names to Sensor.TYPE_* values, built once by loadSensorTypes.
	 */
	public HashMap sensorTypes;

	public SensorListenerHub(Context ctx, SensorDataSink sensorDataSink) {
        this.sink = sensorDataSink;
        this.context = ctx;
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int acc) {
	}

	@Override
	public void onSensorChanged(SensorEvent evt) {
		if (sink==null) return;
    	try {
			synchronized (tasksLock) {
			if (sensorTasks!=null && sensorTasks.size() > 0) {
	    		for (Iterator iter = sensorTasks.entrySet().iterator(); iter.hasNext();) {
					Entry entry = (Entry) iter.next();
					SensorTask sensorTask = (SensorTask) entry.getValue();
					if (sensorTask != null) {
						// The match uses sensorType rather than the name, so a task whose sensor
						// fell back to another type receives that type's events.
						if (evt.sensor.getType() == sensorTask.sensorType) {
		                    sensorTask.dispatchEvent(evt);
	                	}
	                }
	            }
	        }
			}
    	} catch (Throwable e) {
    	    e.printStackTrace();
    	}
	}

	public void unregisterSensors() {
    	try {
			synchronized (tasksLock) {
	        if (sensorTasks!=null && sensorTasks.size() > 0) {
	    		for (Iterator iter = sensorTasks.entrySet().iterator(); iter.hasNext();) {
					Entry entry = (Entry) iter.next();
					SensorTask sensorTask = (SensorTask) entry.getValue();
		            // isResiging true marks a task currently registered. Clearing it here lets
		            // resumeSensors register the task again.
		            if (sensorManager!=null && sensorTask!=null && sensorTask.sensor != null && sensorTask.isResiging) {
						sensorTask.isResiging = false;
						sensorManager.unregisterListener(this, sensorTask.sensor);
		            }
	            }
	        }
			}
        } catch (Throwable e) {
        }
    }

	public void resumeSensors() {
    	try {
			synchronized (tasksLock) {
	        if (sensorTasks!=null && sensorTasks.size() > 0) {
	    		for (Iterator iter = sensorTasks.entrySet().iterator(); iter.hasNext();) {
					Entry entry = (Entry) iter.next();
					SensorTask sensorTask = (SensorTask) entry.getValue();
		            if (sensorManager!=null && sensorTask!=null && sensorTask.sensor != null && !sensorTask.isResiging) {
						sensorTask.isResiging = true;
						// Reset runs before registering, so state such as the accelerometer
						// baseline is taken fresh from the first event after resuming.
						sensorTask.reset();
						sensorManager.registerListener(this, sensorTask.sensor, SensorManager.SENSOR_DELAY_UI);
		            }
	            }
	        }
			}
        } catch (Throwable e) {
        }
    }

	public void registerSensor(final String name, final String[] codeByTag, final boolean isAutoSensorActive) {
    	try {
			// This runs on the calling thread, so the type map is filled before the worker thread
			// looks up the id.
			loadSensorTypes();
			if (sensorManager == null)
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager == null) return;
			
			// The sensor lookup and registration run off the calling thread
			new Thread() {
				@Override
				public void run() {
		        	try {
						synchronized(tasksLock) {
							SensorTask sensor = null;
							// An unknown name yields type id 0.
							int typeId = getTypeIdOf(name);
							Sensor sensor2 = sensorManager.getDefaultSensor(typeId);
							if (name.equals("gyroscope")) {
								sensor = new MotionTracker(sink, name, typeId, sensor2, codeByTag, sensorManager);
							} else if (name.equals("accelerometer")) {
								sensor = new AccelerometerTask(sink, name, typeId, sensor2, codeByTag);
							} else {
								sensor = new SensorTask(sink, name, typeId, sensor2, codeByTag);
							}
								
							// A task whose default sensor is missing is never added to the map.
							// With isAutoSensorActive false, the task is stored but stays detached
							// until resumeSensors.
							if (sensorManager!=null && sensor.sensor != null) {
								if (!sensor.isResiging) {
									if (isAutoSensorActive) {
										sensor.isResiging = true;
										sensor.reset();
										sensorManager.registerListener(SensorListenerHub.this, sensor.sensor, SensorManager.SENSOR_DELAY_UI);
									}
									sensorTasks.put(name, sensor);
								}
							}
						}
		        	} catch (Throwable e) {
		        	    e.printStackTrace();
		        	}
				}
			}.start();
    	} catch (Throwable e) {
    	    e.printStackTrace();
    	}
	}
	
	public void clearListeners() {
    	try {
			synchronized (tasksLock) {
	        if (sensorTasks != null && sensorTasks.size() > 0) {
	            sensorTasks.clear();
	            // This only drops the tasks; registrations with the SensorManager stay, and
	            // unregisterSensors is what detaches them. An already empty map is kept rather
	            // than set to null.
	            sensorTasks = null;
	        }
			}
        } catch (Throwable e) {
        }
    }
	
	public final int getTypeIdOf(String key) {
        Integer id = (Integer) sensorTypes.get(key);
        // Returns 0 when the name is not in the map.
        return id == null ? 0 : id.intValue();
    }
    
    // Maps lower-case sensor names (from the Sensor.TYPE_* constants) to their type ids
    public final void loadSensorTypes() {
        // Work is skipped once the map is filled; an empty result is rebuilt on the next call.
        if (sensorTypes!=null && sensorTypes.size() > 0) return;
        
        sensorTypes = new HashMap();
        try {
        	Field[] types = Sensor.class.getFields();
        	for (int i = 0; i < types.length; i++) {
        		Field type = types[i];
        		String name = type.getName();
        		if (name.startsWith("TYPE_")) {
        			try {
        			    // TYPE_GYROSCOPE becomes "gyroscope". The fields are static, so getInt
        			    // takes null as the instance.
        			    name = name.substring(5);
        			    name = name.toLowerCase(Locale.US);
        			    sensorTypes.put(name, type.getInt(null));
        			} catch (Throwable e) {
        			    e.printStackTrace();
        			}
        		}
        	}
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }

}
