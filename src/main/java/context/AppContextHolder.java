package context;

import android.app.Application;
import android.content.Context;

/**
 * The application context for code that has no other way to it; the Application attaches itself
 * first thing (BaseApp.attachBaseContext). One class for every package its users name it under.
 */
public final class AppContextHolder {
    private static Application application;

    private AppContextHolder() {
    }

    public static void attach(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
