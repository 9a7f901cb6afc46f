/*
 * Static wrapper around one SharedPreferences file opened in private mode by init. Getters take an
 * optional default as their first vararg and otherwise fall back to null, false or 0.
 */
package app.debug;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefs {
    public static SharedPreferences prefs;

    public SharedPrefs() {
    }

    public static void init(Context context, String tag) {
        prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String... def) {
        // Only getString checks for a missing init and returns null; getBoolean, getInt, getLong
        // and edit need init to have run first.
        if (prefs == null) return null;
        return prefs.getString(key, def.length > 0 ? def[0] : null);
    }

    public static boolean getBoolean(String key, boolean... def) {
        return prefs.getBoolean(key, def.length > 0 && def[0]);
    }

    public static int getInt(String key, int... def) {
        return prefs.getInt(key, def.length > 0 ? def[0] : 0);
    }

    public static long getLong(String key, long... def) {
        return prefs.getLong(key, def.length > 0 ? def[0] : 0);
    }

    public static SharedPreferences.Editor edit(){
        return prefs.edit();
    }

}
