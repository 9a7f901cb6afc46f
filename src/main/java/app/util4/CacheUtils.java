/*
 * Reports the top-level entries of the app's external files and cache directories as a Pair of a
 * detail string and a total size in KB. It returns an empty string and 0 when storage is not
 * mounted, and "e" with 0 when anything throws.
 */
package app.util4;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.File;

/**
 * 缓存工具类
 */
public abstract class CacheUtils {

    public static Pair getExternalFilesInfo(Context context) {
        try {
            File[] fs;
            String detail = "";
            long size = 0;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                fs = context.getExternalFilesDir(null).listFiles();
                for (File f : fs) {
                    // Each entry appends ",name-KB", so a non-empty string starts with a comma;
                    // entries are listed one level deep and are not walked recursively.
                    detail += "," + f.getName() + "-" + f.length() / 1024;
                    size = size + f.length();
                }
                // Bytes are summed before dividing, so two files of 600 bytes total 1 KB here
                // while each per-file figure shows 0.
                return new Pair(detail, size / 1024);
            } else {
                return new Pair("", 0L);
            }
        } catch (Exception e) {
            return new Pair("e", 0L);
        }
    }

    public static Pair getExternalCacheInfo(Context context) {
        try {
            File[] fs;
            String detail = "";
            long size = 0;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                fs = context.getExternalCacheDir().listFiles();
                for (File f : fs) {
                    detail += "," + f.getName() + "-" + f.length() / 1024;
                    size = size + f.length();
                }
                return new Pair(detail, size / 1024);
            } else {
                return new Pair("", 0L);
            }
        } catch (Exception e) {
            return new Pair("e", 0L);
        }
    }

}
