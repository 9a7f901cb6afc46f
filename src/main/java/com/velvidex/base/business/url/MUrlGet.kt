/*
 * Builds the web addresses the app opens: support chat, third-party share, user agreement and
 * privacy policy. The agreement and privacy URLs choose between a fixed page and an override from
 * appShellConfig, depending on g5Lock() and isMarketOppo().
 */
package com.velvidex.base.business.url

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils

object MUrlGet {
    /**
     * Evaluated once, when the object is first accessed, so BaseApp.appInfo must be ready by then
     * and later group or product changes are not picked up. With product abc outside G10 the path
     * ends in /abc/abc; inside G10 it ends in /g10abc/g10abc.
     */
    private val base_privacy_url =
        "https://privacy.example/app/privacy/${getUrlPrefix()}/${getUrlPrefix()}"

    fun keFuUrl() =
        "http://kefu.example/chat.html?groupid=${BaseApp.appInfo.keFuId()}&productName=${BaseApp.appInfo.product()}&userId=${AppCache.User.getUserId()}&appVersion=${BaseApp.appInfo.appVersion()}"

    fun thirdShareUrl() = BaseApp.appInfo.appShellConfig.optString(
        "custom_third_share", "${NetHost.hostGroup5()}/thirdPage.html"
    )

    fun userAgreementUrl(): String = if (g5Lock()) {
        "${base_privacy_url}-oppo-agreement.html"
    } else if (ChannelUtils.isMarketOppo()) {
        // On this branch the generic -agreement default is never used: without a custom_agreement
        // key, the dedicated -oppo- page is chosen instead.
        if (BaseApp.appInfo.appShellConfig.has("custom_agreement")) {
            BaseApp.appInfo.appShellConfig.optString(
                "custom_agreement", "${base_privacy_url}-agreement.html"
            )
        } else {
            "${base_privacy_url}-oppo-agreement.html"
        }
    } else {
        BaseApp.appInfo.appShellConfig.optString(
            "custom_agreement", "${base_privacy_url}-agreement.html"
        )
    }

    fun userPrivacyUrl(): String = if (g5Lock()) {
        "${base_privacy_url}-oppo-privacy.html"
    } else if (ChannelUtils.isMarketOppo()) {
        if (BaseApp.appInfo.appShellConfig.has("custom_privacy")) {
            BaseApp.appInfo.appShellConfig.optString(
                "custom_privacy", "${base_privacy_url}-privacy.html"
            )
        } else {
            "${base_privacy_url}-oppo-privacy.html"
        }
    } else {
        BaseApp.appInfo.appShellConfig.optString(
            "custom_privacy", "${base_privacy_url}-privacy.html"
        )
    }

    /**
     * True only when GroupUtils.isG5(), the locked app state and the toufang flavor all hold. When
     * true, it overrides every channel and config choice in the two URL methods above.
     */
    private fun g5Lock() = if (GroupUtils.isG5() && BaseApp.appInfo.isLock() && FlavorUtils.isTouFangApp()) {
        true
    } else {
        false
    }

    private fun getUrlPrefix() = if (GroupUtils.isG10()) {
        "g10${BaseApp.appInfo.product()}"
    } else {
        BaseApp.appInfo.product()
    }
}
