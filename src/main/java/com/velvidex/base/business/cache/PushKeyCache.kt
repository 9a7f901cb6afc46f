/*
 * Stores and reads the OPPO push app key and secret in MStore. The values come from the server's
 * push key list, and StepBStart reads them to decide whether to start push; both getters return an
 * empty string when nothing is stored.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.PushKey
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog

object PushKeyCache {
    private const val DEFAULT_VALUE = ""

    private fun setOppoPushAppKey(value: String?) {
        MStore.putString("key_oppo_app_key", value)
    }

    fun getOppoPushAppKey(): String {
        return MStore.getString("key_oppo_app_key", DEFAULT_VALUE)
    }

    private fun setOppoPushAppSecret(value: String?) {
        MStore.putString("key_oppo_push_secret", value)
    }

    fun getOppoPushAppSecret(): String {
        return MStore.getString("key_oppo_push_secret", DEFAULT_VALUE)
    }

    fun savePushKeys(pushKeys: List<PushKey>) {
        MLog.e("AppOppoPush", "savePushKeys: $pushKeys")
        // Only entries typed "oppo" are stored; if several match, the last one wins.
        for (pushKey in pushKeys) {
            if (pushKey.type == "oppo") {
                setOppoPushAppKey(pushKey.appKey)
                setOppoPushAppSecret(pushKey.appSecret)
            }
        }
    }
}
