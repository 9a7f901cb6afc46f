package sdk;

import android.app.Application;

/**
 * Holds the Application the SDKs are registered with; BaseApp registers itself in onCreate.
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
    }

    public Application getApplication() {
        return application;
    }
}
