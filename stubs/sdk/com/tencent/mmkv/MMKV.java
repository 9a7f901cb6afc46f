/*
 * Stand-in for Tencent MMKV (native, Android-only, cannot load on the JVM host): a key-value store
 * with per-key expiry in seconds, kept in memory and written through to one file per instance under
 * <filesDir>/mmkv. Only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class MMKV {
    private static File rootDir;
    private static MMKV defaultInstance;
    /** The stores opened, by file: an instance is a handle to its id's store in the current root dir. */
    private static final HashMap<String, HashMap<String, Entry>> OPEN = new HashMap<>();

    private final String name;

    private static final class Entry implements Serializable {
        final Object value;
        final long expiresAt;

        Entry(Object value, int expireSeconds) {
            this.value = value;
            this.expiresAt = expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : 0;
        }
    }

    public static synchronized String initialize(Context context, MMKVLogLevel logLevel) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        defaultInstance = null;
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV("mmkv.default");
        }
        return defaultInstance;
    }

    private MMKV(String name) {
        this.name = name;
    }

    /**
     * This id's store under the root dir of the last initialize. A handle kept from before a new
     * initialize (another app data dir, as a new process on a fresh install here) reads and writes
     * the new one.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, Entry> values() {
        synchronized (MMKV.class) {
            File file = new File(rootDir, name);
            return OPEN.computeIfAbsent(file.getPath(), path -> {
                HashMap<String, Entry> loaded = new HashMap<>();
                if (file.exists()) {
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                        loaded = (HashMap<String, Entry>) in.readObject();
                    } catch (Exception ignored) {
                        // an unreadable file is an empty store, as a corrupt MMKV file is
                    }
                }
                return loaded;
            });
        }
    }

    private synchronized boolean put(String key, Object value, int expire) {
        values().put(key, new Entry(value, expire));
        return save();
    }

    private boolean save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(rootDir, name)))) {
            out.writeObject(values());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized Object get(String key) {
        Entry e = values().get(key);
        if (e == null) return null;
        if (e.expiresAt != 0 && e.expiresAt < System.currentTimeMillis()) {
            values().remove(key);
            return null;
        }
        return e.value;
    }

    public boolean encode(String key, String value, int expire) { return put(key, value, expire); }
    public boolean encode(String key, long value, int expire) { return put(key, value, expire); }
    public boolean encode(String key, int value, int expire) { return put(key, value, expire); }
    public boolean encode(String key, boolean value, int expire) { return put(key, value, expire); }

    public boolean encode(String key, Parcelable value, int expire) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        byte[] bytes = p.marshall();
        p.recycle();
        return put(key, bytes, expire);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object v = get(key);
        if (!(v instanceof byte[])) return null;
        try {
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) tClass.getField("CREATOR").get(null);
            Parcel p = Parcel.obtain();
            byte[] bytes = (byte[]) v;
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            T t = tClass.cast(creator.createFromParcel(p));
            p.recycle();
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void removeValueForKey(String key) {
        if (values().remove(key) != null) save();
    }

    public synchronized void clearAll() {
        values().clear();
        save();
    }
}
