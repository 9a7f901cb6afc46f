/*
 * Posts a persistent notification that uses a custom layout and opens GangplankActivity when
 * tapped. The entry point is show(), which does nothing when AppCache.Lock.isLock is set or
 * FlavorUtils.isClipApp() is true. Otherwise it requests POST_NOTIFICATIONS through
 * MPermissionUtils and records the result with MStatNew. Only a true result reaches
 * showNotification, which creates the channel and then posts.
 */
package com.velvidex.base.business.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.velvidex.base.R
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.permissions.MPermissionUtils
import com.velvidex.base.library.tool.stat.MStatNew

object NotificationUtils {

    private fun showNotification(context: Context) {
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        val channel = NotificationChannel("resident_notification_id", "消息通知", NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = "resident_notification_id"
        // Creating a channel with an id that already exists does not add a second channel, so
        // repeated calls reuse it. The builder below must use the same id string.
        notificationManager.createNotificationChannel(channel)
        val intent = Intent(context, GangplankActivity::class.java)
        // The context may not be an Activity, so the launched activity needs its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Recent Android targets require FLAG_IMMUTABLE. With request code 0 and
        // FLAG_UPDATE_CURRENT, every call updates one shared PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, "resident_notification_id")
            .setSmallIcon(R.drawable.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(RemoteViews(context.packageName, R.layout.notification_layout))
            .build()
        // The fixed id 666 makes each post replace the earlier notification instead of adding
        // another.
        notificationManager.notify(666, notification)
    }

    fun show(context: Context) {
        if (!AppCache.Lock.isLock && !FlavorUtils.isClipApp()) {
            MPermissionUtils.get(context, android.Manifest.permission.POST_NOTIFICATIONS, object : MCallBackResult<Boolean> {
                override fun onResult(success: Boolean) {
                    MStatNew.hitNotificationStatus(success)
                    if (success) {
                        // 有权限了 可以直接添加
                        showNotification(context)
                    }
                }
            })
        }
    }


}
