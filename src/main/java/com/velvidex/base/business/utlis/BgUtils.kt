/*
 * Picks the login background and title images for a channel when the shell config asks for channel
 * artwork, falling back to the generic other images.
 */
package com.velvidex.base.business.utlis

import android.widget.ImageView
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache

object BgUtils {
    private fun getDrawableIds(channel: String): Pair<Int, Int> {
        // In the locked state, the channel-specific lock image is tried first, then a shared lock
        // image; when unlocked, only the channel image is tried. For channel c while locked the
        // order is login_bg_c_lock, then login_bg_lock, then login_bg_other.
        val (bgNames, titleNames) = if (AppCache.Lock.isLock) {
            listOf(
                "login_bg_${channel}_lock", "login_bg_lock"
            ) to listOf(
                "login_title_${channel}_lock", "login_title_lock"
            )
        } else {
            listOf(
                "login_bg_${channel}"
            ) to listOf(
                "login_title_${channel}"
            )
        }

        // getIdentifier returns 0 for a missing resource, so the first non-zero ID wins, and a
        // list with no matches falls back to the other drawable.
        val bgDrawableId = bgNames.map { name ->
            getDrawableByName(name)
        }.firstOrNull { it != 0 } ?: R.drawable.login_bg_other

        val titleDrawableId = titleNames.map { name ->
            getDrawableByName(name)
        }.firstOrNull { it != 0 } ?: R.drawable.login_title_other

        return bgDrawableId to titleDrawableId
    }

    private fun getDrawableByName(name: String): Int {
        return BaseApp.instance.resources.getIdentifier(
            name, "drawable", BaseApp.instance.packageName
        )
    }

    fun bgShow(bg: ImageView, title: ImageView) {
        if (!ShellConfigUtils.hasLockUseChannelBg()) {
            return
        }
        val channel = ShellConfigUtils.lockUseChannelBg()
        // Any channel outside these five names and "other" leaves both views unchanged.
        if (channel in listOf("oppo", "xiaomi", "huawei", "vivo", "honor")) {
            val (bgId, titleId) = getDrawableIds(channel)
            bg.setImageResource(bgId)
            title.setImageResource(titleId)
        } else if (channel == "other") {
            bg.setImageResource(R.drawable.login_bg_other)
            title.setImageResource(R.drawable.login_title_other)
        }
    }
}
