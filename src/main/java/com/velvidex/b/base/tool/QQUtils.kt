package com.velvidex.b.base.tool

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

/**
 * Opens mobile QQ on the "join group" page of the group whose Android key the server's config
 * gives. Without QQ (or with one too old for the link) a toast names the group number instead.
 */
object QQUtils {
    private const val TAG = "QQUtils"

    fun joinQQGroup(activity: Activity, key: String, qq: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            MLog.e(TAG, "joinQQGroup: $e")
            MToast.show("未安装手机QQ或版本不支持，请手动添加QQ群：$qq")
            false
        }
    }
}
