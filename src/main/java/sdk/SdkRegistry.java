package sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.crash.CrashContextAssembly;
import app.crash3.CrashHandler;
import app.schedule.ScheduleTaskManager;
import reporting.ReportSink;

/**
 * Holds the Application the SDKs are registered with; BaseApp registers itself in onCreate.
 * Registering starts crash handling (the crash context, the uncaught-exception handler that
 * enriches and keeps the report, then hands the crash on) and its scheduled tasks (the device id).
 */
public final class SdkRegistry {
    private static final SdkRegistry INSTANCE = new SdkRegistry();
    private Application application;

    private SdkRegistry() {
    }

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Application app) {
        application = app;
        CrashContextAssembly.init(app);
        new CrashHandler(new ReportSink(app)).install(app);
        ScheduleTaskManager.create(new Handler(Looper.getMainLooper()), app).executeAll();
    }

    public Application getApplication() {
        return application;
    }
}
