package app.util;

import android.util.Log;

public abstract class Logger {

    /**
     * Off by default. While false, error and info write nothing at all.
     */
    public static boolean enabled = false;

    public static void error(
        String tag,
        Object...args
    ) {
        if (!enabled)
            return;

        Log.e(tag, argsToString(tag, args));
    }

    public static void info(
        String tag,
        Object...args
    ) {
        if (!enabled)
            return;

        Log.i(tag, argsToString(tag, args));
    }

    public static String argsToString(String tag, Object[] args) {
        // Any failure returns a fixed marker string, so a log call never throws.
        try {
            if (args == null || args.length == 0)
                return "";

            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = args.length; i < length; ++i) {
                Object obj = args[i];
                if (null == obj)
                    continue;
                // Null elements are skipped, but later elements still get a leading bar because
                // the check uses the index.
                if (i != 0) {
                    sb.append("|");
                }
                try {
                    // Throwables are written as their full stack trace rather than toString.
                    if (obj instanceof Throwable) {
                        sb.append(android.util.Log.getStackTraceString((Throwable) obj));
                    } else {
                        sb.append(obj.toString());
                    }
                } catch (Exception e) {
                }
            }
            return sb.toString();
        } catch (Throwable t) {
            Log.e(tag, "converArrayToString t: " + t.toString());
            return "converArrayToString null";
        }
    }



}
