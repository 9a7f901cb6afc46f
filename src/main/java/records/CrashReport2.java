/*
 * Holds one uncaught exception's type, stack trace, level, thread name and extra value, stamped
 * with the time of construction.
 */
package records;

/**
 * What app.crash3.CrashHandler hands its ReportSink for an uncaught exception.
 */
public class CrashReport2 {
    public final String type;
    public final String stackTrace;
    public final byte level;
    public final String threadName;
    public final Object extra;
    /**
     * The time is taken when the report is built; ReportSink uses it as crash_time and as the file
     * name.
     */
    public final long time = System.currentTimeMillis();

    public CrashReport2(String type, String stackTrace, byte level, String threadName, Object extra) {
        this.type = type;
        this.stackTrace = stackTrace;
        this.level = level;
        this.threadName = threadName;
        this.extra = extra;
    }
}
