/*
 * Static logging facade for the ad code: every helper funnels into log(level, tag, msg), which
 * writes to android.util.Log only while debugEnabled is true. An empty tag becomes "adSdk"; any
 * other tag is prefixed with "adSdk_".
 */
package app.debug;

import android.util.Log;

import java.util.List;

public abstract class AdLog {

    /**
     * Defaults to false, so nothing is logged until it is set.
     */
    public static boolean debugEnabled;

    public enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR;
    }

    public static void error(String tag,String msg) {
        log(LogLevel.ERROR,tag,msg);
    }

    public static void debug(String tag,String msg) {
        log(LogLevel.DEBUG,tag,msg);
    }

    public static void info(String msg) {
        log(LogLevel.INFO, "", msg);
    }

    public static void debug(String msg) {
        log(LogLevel.DEBUG, "", msg);
    }

    public static void warn(String msg) {
        log(LogLevel.WARN, "", msg);
    }

    public static void error(String msg) {
        log(LogLevel.ERROR, "", msg);
    }

    public static void error(String msg, Throwable e) {
        // The stack trace follows the message on a new line in the same log entry.
        log(LogLevel.ERROR, "", msg + "\n" + Log.getStackTraceString(e));
    }

    public static void log(String msg) {
        log(LogLevel.DEBUG, "", msg);
    }

    public static void print(String msg) {
        log(LogLevel.INFO, "", msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logList(String msg, List<?> list) {
        // The list is appended through its toString.
        log(LogLevel.DEBUG, "", msg + list);
    }

    public static void log(LogLevel level,String tag,String msg) {
        // tag must not be null; the one-argument helpers all pass an empty tag and so share
        // "adSdk".
        tag = tag.isEmpty() ?  "adSdk" : ("adSdk_" + tag);
        if (debugEnabled) {
            switch (level) {
                case ERROR:
                    Log.e(tag, msg);
                    break;
                case DEBUG:
                    Log.d(tag, msg);
                    break;
                case INFO:
                    Log.i(tag, msg);
                    break;
                case WARN:
                    Log.w(tag, msg);
                    break;
            }
        }
    }

}
