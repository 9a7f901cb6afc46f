/*
 * Builds a JSON object of shell flags and custom privacy and agreement URLs, chosen by market
 * channel. The when applies only the first matching channel in the listed order. A channel that
 * matches none of them gets no URL keys at all. The G5 flag is added independently of the channel.
 */
package com.velvidex.config

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.GroupUtils
import org.json.JSONObject

object ShellConfig {
    fun shellInfo(): JSONObject {
        val shell = JSONObject()
        //基础地址
        val baseUrl =
            "https://assets.example/app/privacy/${BaseApp.appInfo.product()}/${BaseApp.appInfo.product()}"
        if (GroupUtils.isG5()) {
            shell.put("IS_NEED_SKIP_CALLBACK_G5", true)
        }
        when {
            ChannelUtils.isMarketHuaWei() -> {
                shell.put("custom_privacy", "")
                shell.put("custom_agreement", "")
            }
            ChannelUtils.isMarketHonor() -> {
                shell.put("custom_privacy", "")
                shell.put("custom_agreement", "")
            }
            ChannelUtils.isMarketXiaomi() -> {
                shell.put("custom_privacy", "https://docs.example/doc/privacy")
                shell.put("custom_agreement", "https://docs.example/doc/agreement")
            }
            ChannelUtils.isMarketOppo() -> {
                shell.put("custom_privacy", "${baseUrl}-oppo-a-privacy.html")
                shell.put("custom_agreement", "${baseUrl}-oppo-a-agreement.html")
                shell.put("OPPO_ENTER_A", true)
                // FORCE_USE_GAME_BG is written as false only while the lock is set; otherwise the
                // key is absent from the object.
                if (AppCache.Lock.isLock) {
                    shell.put("FORCE_USE_GAME_BG", false)
                }
            }
            ChannelUtils.isMarketViVo() -> {
                shell.put("custom_privacy", "${baseUrl}-vivo-a-privacy.html")
                shell.put("custom_agreement", "${baseUrl}-vivo-a-agreement.html")
            }
        }
        return shell
    }
}
