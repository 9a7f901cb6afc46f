package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import adtrace.TraceInfo;

/**
 * The server's clock for the ad events: the phone's time plus the offset the shell learned
 * (TraceInfo.time_interval). extendValue is sent as the events' extend8 unless a hit sets its own.
 */
public final class ServerTimeUtil {

    public static String extendValue = "";

    private ServerTimeUtil() {
    }

    public static long getCurrentServerTimeMillis() {
        return System.currentTimeMillis() + TraceInfo.time_interval;
    }

    public static String getCurrentServerTimeFormated() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(getCurrentServerTimeMillis()));
    }
}
