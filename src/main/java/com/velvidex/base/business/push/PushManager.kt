/*
 * Gates push registration. Both entry points hand off to AppOppoPush only when isMarketOppo() is
 * true and nothing is stored under key_push_id. AppOppoPush's register callback writes that key
 * once the server accepts the ID, so a saved ID stops every later registration attempt.
 */
package com.velvidex.base.business.push

import com.velvidex.base.business.push.oppo.AppOppoPush
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog

object PushManager : IAppPush {
    private const val TAG = "PushManager"

    private fun isNeedRegister(): Boolean {
        val savePushId = MStore.getString("key_push_id", "")
        val isOppo = ChannelUtils.isMarketOppo()
        val result = isOppo && savePushId.isBlank()

        MLog.d(
            TAG, "Checking needRegister: isOppo=$isOppo, pushId=$savePushId, result=$result")

        return result
    }

    override fun initPush() {
        MLog.d(TAG, "initPush called")
        if (isNeedRegister()) {
            AppOppoPush.initPush()
        }
    }

    override fun reRegister() {
        if (isNeedRegister()) {
            AppOppoPush.reRegister()
        }
    }
}
