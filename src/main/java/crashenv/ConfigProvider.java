package crashenv;

/**
 * Configuration a host may attach to the crash context (app.crash.ActivityTracker asks for it;
 * none is attached).
 */
public interface ConfigProvider {
}
