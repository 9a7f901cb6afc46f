package monitor;

/**
 * The config the URL dispatchers take when they are made.
 */
public final class MonitorConfigHolder {
    public static final MonitorConfigHolder INSTANCE = new MonitorConfigHolder();

    public volatile MonitorConfig config = new MonitorConfig();

    private MonitorConfigHolder() {
    }
}
