package adtrace;

/**
 * The shell's stat trace id and server-time offset (ms, server minus phone), handed to the ad
 * layer when the ad SDK starts (AdManagerV1/V2). Also imported as adtrace2.TraceInfo.
 */
public final class TraceInfo {

    public static long trace_id;
    public static long time_interval;

    private TraceInfo() {
    }
}
