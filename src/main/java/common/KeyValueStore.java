package common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory key/value flags of the ad layer for the life of the process (also imported as
 * app.debug.KeyValueStore, common.AdCache, common.AdSwitchConfig, core.ConfigStore and adutil.AdMemoryCache: one store,
 * so a value put under one of these names is read under another).
 */
public final class KeyValueStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean containsKey(String key) {
        return contains(key);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void set(String key, Object value) {
        put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Object get(String key) {
        return getValue(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
