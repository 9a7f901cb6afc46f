/*
 * Reports whether the calling thread runs on Android's main looper.
 */
package app.data;

import android.os.Looper;

public abstract class ThreadUtil {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
