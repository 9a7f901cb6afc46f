/*
 * Hands out string key/value stores kept in SharedPreferences. Stores.open(name) pairs the private
 * file called name with the app-wide file settings_global, and each put or get picks one of the
 * two files by its global flag.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key/value stores of the app, kept in SharedPreferences.
 */
public class Settings2 {

    private final Context context;

    public Settings2(Context context) {
        // Keeps the application context, so a Settings2 built from an Activity does not hold on to
        // that Activity.
        this.context = context.getApplicationContext();
    }

    public Stores stores() {
        return new Stores();
    }

    public class Stores {
        public KeyValueStore open(String name) {
            return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE),
                    context.getSharedPreferences("settings_global", Context.MODE_PRIVATE));
        }
    }

    /**
     * global true reads and writes the app-wide file instead of the store's own.
     */
    public static class KeyValueStore {
        private final SharedPreferences own;
        private final SharedPreferences global;

        public KeyValueStore(SharedPreferences own, SharedPreferences global) {
            this.own = own;
            this.global = global;
        }

        public void put(String key, String value, boolean global) {
            (global ? this.global : own).edit().putString(key, value).apply();
        }

        public String get(String key, boolean global) {
            // Null when the key was never put in the chosen file, whichever of the two it is.
            return (global ? this.global : own).getString(key, null);
        }
    }
}
