/*
 * Builds a fixed task list once and starts every task on demand; the list holds one DeviceIdTask
 * that runs at once and retries every 15 seconds.
 */
package app.schedule;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.log.IdHelperLog;

public final class ScheduleTaskManager {
    public List<DelayedTask> tasks;

    public ScheduleTaskManager(Handler handler, Context context) {
        // 设备信息
        tasks = new ArrayList<>(3);
        tasks.add(new DeviceIdTask(handler, 0, 15 * 1000));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void executeAll() {
        IdHelperLog.logDebug("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (DelayedTask task : tasks) {
            // A task that throws while scheduling is skipped, so the remaining tasks still start.
            try {
                task.schedule();
            } catch (Throwable t) { }
        }
    }
}
