package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.source.ApkChannelSource;

public abstract class ChannelReader {

    /**
     * Loading runs once per process. The flag is set only after loadChannelData returns.
     */
    public volatile static boolean initialized;
    /**
     * Slots follow the id order in loadChannelData: two channel sources, then a third value.
     */
    public static String[] cachedValues = new String[3];

    public static String getChannelId(Context context) {
        if (!initialized) {
            synchronized (ChannelReader.class) {
                if (!initialized) {
                    loadChannelData(context);
                    initialized = true;
                }
            }
        }
        String channelInfo = getCachedChannel(context);
        // The channel string must be a JSON object. Empty or unparseable input gives an empty id.
        Map channelMap = parseJsonMap(channelInfo);
        int ChannelMapSize = 0;
        if (channelMap != null) {
            ChannelMapSize = channelMap.size();
        }
        if (ChannelMapSize > 0) {
            // A missing key returns null here, not an empty string.
            String channelId = (String) channelMap.get(KEY_CHANNEL_ID);
            return channelId;
        }
        return "";
    }

    /**
     * Returns null for empty or unparseable input. Every value is stored as a string.
     */
    public static Map parseJsonMap(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        HashMap result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            result = new HashMap();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = jsonObject.getString(key);
                result.put(key, value);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String KEY_CHANNEL_ID = "hume_channel_id";

    private static final int[] CHANNEL_IDS = new int[]{0x99666666, 0x71777777, 0x71777778};

    /**
     * The channel of the signing block of apkFile (slot 0, else slot 1), also called as
     * ApkChannelReader.readPrimary; null when the file has none.
     */
    public static String readPrimary(File apkFile) {
        String[] values = ApkSigningBlockReader.readStrings(apkFile, CHANNEL_IDS);
        if (values == null) return null;
        if (!TextUtils.isEmpty(values[0])) return values[0];
        return TextUtils.isEmpty(values[1]) ? null : values[1];
    }

    /**
     * The channel at the end of the file's zip comment, also called as ApkChannelReader.readFallback.
     */
    public static String readFallback(File apkFile) {
        return ApkChannelSource.getChannelFromFile(apkFile);
    }

    /**
     * The installed APK's cached channel, or def when it has none (LegacyChannelReader.readChannel).
     */
    public static String readChannel(Context context, String def) {
        String channel = getCachedChannel(context);
        return TextUtils.isEmpty(channel) ? def : channel;
    }

    /**
     * 获取版本号
     */
    public static String getVersion() {
        return "1.0.0";
    }

    public static String getCachedChannel(Context context) {
        if (!initialized) {
            synchronized (ChannelReader.class) {
                if (!initialized) {
                    loadChannelData(context);
                    initialized = true;
                }
            }
        }
        // Slot 0 takes precedence over slot 1. If both are empty, the result is an empty string.
        if (!TextUtils.isEmpty(cachedValues[0])) {
            return cachedValues[0];
        }
        if (!TextUtils.isEmpty(cachedValues[1])) {
            return cachedValues[1];
        }
        return "";
    }

    public static void loadChannelData(Context context) {
        // The order of these ids fixes which cachedValues slot each result lands in.
        int[] ids = new int[]{0x99666666, 0x71777777, 0x71777778};
        String sourceDir = getSourceDir(context);
        if (TextUtils.isEmpty(sourceDir)) {
            cachedValues = new String[]{"", "", ""};
            return;
        }
        File destFile = new File(sourceDir);
        String[] values = ApkSigningBlockReader.readStrings(destFile, ids);
        // If the signing block cannot be read, the previously cached values are kept.
        if (values == null) {
            values = cachedValues;
        }
        cachedValues = values;
        // The file is read only when both channel slots from the signing block are empty. A null
        // result is stored as empty.
        if (cachedValues.length >= 2 && TextUtils.isEmpty(cachedValues[0])
                && TextUtils.isEmpty(cachedValues[1])) {
            // fall back to reading the channel data from the apk file
            String data = ApkChannelSource.getChannelFromFile(destFile);
            cachedValues[0] = data == null ? "" : data;
        }
        if (cachedValues.length >= 3 && !TextUtils.isEmpty(cachedValues[2])) {
            int len = cachedValues[2].length();
            // Strips two characters from each end, so "abcdefgh" becomes "cdef". Values of four
            // characters or fewer become empty.
            if (len > 4) {
                cachedValues[2] = cachedValues[2].substring(2, len - 2);

            } else {
                cachedValues[2] = "";
            }
        }

    }

    /**
     * get apk path
     */
    public static String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            // Any failure while reading app info yields null.
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai == null)
                return null;
            sourceDir = ai.sourceDir;
        } catch (Throwable ignored) {
        }
        return sourceDir;
    }
}
