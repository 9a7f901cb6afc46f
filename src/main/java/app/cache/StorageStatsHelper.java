/*
 * Queries StorageStatsManager for the storage used by the context's package, on the first storage
 * volume StorageManager lists and for the user that owns the app's uid. The result is null when
 * the package lookup or the query throws.
 */
package app.cache;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public abstract class StorageStatsHelper {


    /**
     * 获取App的存储信息
     *
     * @param context 上下文
     * @return 存储信息，请注意：可能为空值
     */
    public static StorageStats getStorageStats(Context context) {
        StorageStats stats = null;
        StorageStatsManager storageStatsManager;
        PackageManager packageManager;
        ApplicationInfo app;
        String myPackageName;

        myPackageName = context.getPackageName();
        // 获取存储管理者
        storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        packageManager = context.getPackageManager();
        try {
            // 获取App的应用信息
            app = packageManager.getApplicationInfo(myPackageName, 0);
            // 得到应用的用户句柄
            UserHandle userHandle = UserHandle.getUserHandleForUid(app.uid);
            // Only the first listed volume is queried; a null UUID on it maps to
            // StorageManager.UUID_DEFAULT, otherwise its string is parsed with UUID.fromString.
            List<StorageVolume> storageVolumes = ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes();
            stats = storageStatsManager.queryStatsForPackage(
                    storageVolumes.get(0).getUuid() == null ? StorageManager.UUID_DEFAULT : UUID.fromString(storageVolumes.get(0).getUuid()),
                    myPackageName,
                    userHandle
            );
        } catch (PackageManager.NameNotFoundException | IOException e) {
            // Either failure leaves stats null, which callers have to handle.
            e.printStackTrace();
        }
        return stats;
    }
}
