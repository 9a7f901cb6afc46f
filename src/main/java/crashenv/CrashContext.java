package crashenv;

/**
 * The kinds of crash the crash context knows; each has its own collector in
 * app.crash.CrashContextAssembly.
 */
public enum CrashContext {
    JAVA("java"),
    ANR("anr"),
    CUSTOM_JAVA("custom_java");

    private final String id;

    CrashContext(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
