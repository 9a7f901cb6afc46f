/*
 * Records Android activity lifecycle events for one application and turns them into JSON
 * summaries. The constructor registers lifecycle callbacks only when the given context is an
 * Application. Those callbacks update the last-seen name and time for create, start, resume, pause
 * and stop, keep parallel lists of living and destroyed activities, and track whether any activity
 * is resumed. toJson later reads this shared state to build one summary object, while
 * getRecentTasksJson queries the system for running tasks on its own.
 */
package app.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.utils.l_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crashenv.ConfigProvider;

public class ActivityTracker {

    /**
     * Name and wall-clock time of the most recent activity seen at each lifecycle step; names stay
     * null and times stay 0 until the first such event.
     */
    public String createName;
    public long createTime;
    public long startTime;
    public String startName;
    public long resumeTime;
    public String resumeName;
    public long pauseTime;
    public String pauseName;
    public long stopTime;
    public String stopName;

    /**
     * These are parallel lists: index i of createNames and createTimes describes the same living
     * activity, and the destroyed lists work the same way, so every add or remove must touch both
     * lists at the same index.
     */
    public List createNames = new ArrayList();
    public List createTimes = new ArrayList();
    public List destroyedNames = new ArrayList();
    public List destroyedTimes = new ArrayList();
    public boolean resumed;
    /**
     * Counts resumes minus pauses; resumed becomes false once this falls to zero or below.
     */
    public int activityCount = 0;
    public Application application;
    public Context context;

    public ActivityTracker(Context context) {
        this.resumed = false;
        this.context = context;
        if (context instanceof Application) {
            this.application = (Application) context;
        }

        // Callbacks are registered right away, so with a context that is not an Application
        // nothing is ever recorded and every summary stays empty.
        this.registerCallbacks();
    }

    // Always returns null; no provider is attached here.
    public static ConfigProvider getConfigProvider() {
        return null;
    }

    public boolean isResumed() {
        return this.resumed;
    }

    public final void registerCallbacks() {
        if (this.application != null) {
            this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }

    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            getConfigProvider();
            createName = activity.getClass().getName();
            createTime = System.currentTimeMillis();
            ActivityTracker.this.createNames.add(ActivityTracker.this.createName);
            ActivityTracker.this.createTimes.add(createTime);

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            getConfigProvider();
            String className = activity.getClass().getName();
            // indexOf finds the first entry for this class, so if two instances of one class were
            // created at times 100 and 200, destroying either one removes the 100 entry; an
            // unknown class gives -1 and removes nothing.
            int index = ActivityTracker.this.createNames.indexOf(className);
            if (index >= 0 && index < ActivityTracker.this.createNames.size()) {
                ActivityTracker.this.createNames.remove(index);
                ActivityTracker.this.createTimes.remove(index);
            }

            // The destroyed entry is added even when no matching created entry was found.
            ActivityTracker.this.destroyedNames.add(className);
            ActivityTracker.this.destroyedTimes.add(System.currentTimeMillis());

        }

        @Override
        public void onActivityPaused(Activity activity) {
            getConfigProvider();
            pauseName = activity.getClass().getName();
            pauseTime = System.currentTimeMillis();
            // Example: activity A resumes (count 1), then pauses before B resumes (count 0,
            // resumed false), and B's resume sets count 1 and resumed true again.
            --ActivityTracker.this.activityCount;
            if (ActivityTracker.this.activityCount <= 0) {
                resumed = false;
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
            getConfigProvider();
            resumeName = activity.getClass().getName();
            resumeTime = System.currentTimeMillis();
            resumed = true;
            ++ActivityTracker.this.activityCount;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            getConfigProvider();
            startName = activity.getClass().getName();
            startTime = System.currentTimeMillis();

        }

        @Override
        public void onActivityStopped(Activity activity) {
            getConfigProvider();
            stopName = activity.getClass().getName();
            stopTime = System.currentTimeMillis();

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };
    /**
     * JSONObject.put drops a null name from the object, so a step that was never seen yields only
     * time 0; a JSONException goes to l_2.h and the partly filled object is returned.
     */
    public final JSONObject toActivityJson(String name, long time) {
        JSONObject json = new JSONObject();

        try {
            json.put("name", name);
            json.put("time", time);
        } catch (JSONException e) {
            l_2.h(e);
        }

        return json;
    }

    public final JSONArray getDestroyedActivitiesJson() {
        JSONArray arr = new JSONArray();
        if (this.destroyedNames != null && !this.destroyedNames.isEmpty()) {
            for (int i = 0; i < this.destroyedNames.size(); ++i) {
                try {
                    // The lookup at i and the Long cast assume both lists have the same length;
                    // any Throwable stops the loop and returns the entries collected so far.
                    JSONObject json = this.toActivityJson((String) this.destroyedNames.get(i), (Long) this.destroyedTimes.get(i));
                    arr.put(json);
                } catch (Throwable ignored) {
                    break;
                }
          }
        }
        return arr;
    }

    public final JSONArray getAliveActivitiesJson() {
        JSONArray arr = new JSONArray();
        if (this.createNames != null && !this.createNames.isEmpty()) {
            for (int i = 0; i < this.createNames.size(); ++i) {
                try {
                    JSONObject json = this.toActivityJson((String) this.createNames.get(i), (Long) this.createTimes.get(i));
                    arr.put(json);
                } catch (Throwable ignored) {
                    break;
                }
            }
        }

        return arr;
    }


    public JSONArray getRecentTasksJson() {
        JSONArray recentTasksArray = new JSONArray();
        try {
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return recentTasksArray;
            }

            // At most five tasks are requested; the loop skips null tasks and tasks without a base
            // activity.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(5);
            if (tasks == null) {
                return recentTasksArray;
            }

            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task != null && task.baseActivity != null) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("id", task.id);
                        json.put("package_name", task.baseActivity.getPackageName());
                        json.put("description", task.description);
                        json.put("number_of_activities", task.numActivities);
                        json.put("number_of_running_activities", task.numRunning);
                        // A null topActivity throws NullPointerException here, which the inner
                        // JSONException handler does not catch, so the outer handler ends the loop
                        // and returns the tasks added so far.
                        json.put("topActivity", task.topActivity.toString());
                        json.put("baseActivity", task.baseActivity.toString());
                        recentTasksArray.put(json);
                    } catch (JSONException ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return recentTasksArray;
    }
    /**
     * Builds the summary from the five last-event objects plus the alive and finished lists; a
     * JSONException keeps the keys put so far and still returns the object. Recent tasks are not
     * included.
     */
    public JSONObject toJson() {
        JSONObject activitySummary = new JSONObject();

        try {
            activitySummary.put("last_create_activity", this.toActivityJson(this.createName, this.createTime));
            activitySummary.put("last_start_activity", this.toActivityJson(this.startName, this.startTime));
            activitySummary.put("last_resume_activity", this.toActivityJson(this.resumeName, this.resumeTime));
            activitySummary.put("last_pause_activity", this.toActivityJson(this.pauseName, this.pauseTime));
            activitySummary.put("last_stop_activity", this.toActivityJson(this.stopName, this.stopTime));
            activitySummary.put("alive_activities", this.getAliveActivitiesJson());
            activitySummary.put("finish_activities", this.getDestroyedActivitiesJson());
        } catch (JSONException e) {
        }

        return activitySummary;
    }
}
