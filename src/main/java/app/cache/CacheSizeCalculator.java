/*
 * Finds APK files under the app's data directory and under an external-storage folder named after
 * the package, deletes them, and returns the summed sizes. Each public getter resolves a root
 * directory from the Application held by AdSdkManager and passes it to the recursive
 * deleteApkFiles, so asking for a size here also removes the files.
 */
package app.cache;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import app.ads.AdSdkManager;
import app.debug.AdLog;

/**
 * 统计并清理应用目录中的 APK 文件
 */
public abstract class CacheSizeCalculator {

    //删除应用数据目录（filesDir 的上级目录）中的 APK 文件，返回其总大小
    public static long getDataDirSize() {
        Application application = AdSdkManager.getInstance().getApplication();
        // With no Application yet, nothing is scanned or deleted and 0 is returned.
        if (application == null) {
            return 0;
        }
        // The parent of filesDir is taken as the root, so every subfolder beside filesDir is
        // scanned too.
        File file = new File(application.getFilesDir().getParent());
        long size = deleteApkFiles(file);
        return size;
    }

    private static PackageInfo getPackageInfo() {
        PackageManager packatgeManager = AdSdkManager.getInstance().getApplication().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packatgeManager.getPackageInfo(AdSdkManager.getInstance().getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, null is returned.
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * @return 缓存总大小
     */
    public static long getTotalCacheSize() {
        // Calling this deletes the APK files in both locations; the sum counts the length of every
        // file it tried to delete.
        return getExternalCacheSize() + getDataDirSize();
    }

    /**
     * 删除外部存储中以包名命名的目录里的 APK 文件
     *
     * @return 被删除文件的总大小
     */
    public static long getExternalCacheSize() {
        Application application = AdSdkManager.getInstance().getApplication();

        if (application == null) {
            return 0;
        }

        PackageInfo packageInfo = getPackageInfo();
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + packageInfo.packageName;
        File file = new File(path);
        long size = deleteApkFiles(file);
        return size;
    }


    /**
     * 递归删除目录下的所有 APK 文件。
     *
     * @param directory 要操作的目录
     * @return 被删除文件的总大小
     */
    public static long deleteApkFiles(File directory) {

        long deleteLength = 0;
        // 判断是否是目录
        if (directory.isDirectory()) {
            // 获取目录中的文件列表
            File[] files = directory.listFiles();
            if (files != null) {
                // 遍历每个文件
                for (File file : files) {
                    // 如果是子目录，则递归处理
                    if (file.isDirectory()) {
                        deleteLength += deleteApkFiles(file);
                    }
                    // 如果是 APK 文件，则删除
                    else if (file.getName().endsWith(".apk")) {
                        // The length is read before deleting, since a deleted file reports 0; it
                        // is counted even if the delete fails.
                        long length = file.length();
                        deleteLength += length;
                        boolean delete = file.delete();
                        if (delete) {
                            AdLog.log("adSdk 文件清理 apk " + file.getAbsolutePath());
                        } else {
                            AdLog.log("adSdk 文件清理 失败 " + file.getAbsolutePath());
                        }
                    }
                }
            }
        } else {
            // A root that is missing or not a directory adds nothing and returns 0.
            AdLog.log("adSdk 文件清理 apk " + directory.getAbsolutePath() + " is not a directory.");
        }

        return deleteLength;
    }
}
