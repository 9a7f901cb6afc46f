/*
 * Supplies the app identity that IAppInfo exposes, mixing constants with values read on each call.
 * Those live values come from stored preferences, device ids, AppCache and the shell config.
 * Version, lock flags, login state, customer id and guest-button visibility are recomputed every
 * call, so their results can change while the app runs.
 */
package com.velvidex.app

import com.velvidex.b.base.MParams
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MDevice
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.config.ShellConfig
import org.json.JSONObject

class AppInfoImpl : IAppInfo {

    override fun product() = "qzmqhs"

    override fun group() = "g7"


    override fun channel(): String {
        return ChannelUtils.getChannel()
    }

    override fun containA() = true

    override fun os() = "android"

    override fun publicKeyG1() = ""

    override fun jsKeyG10() = ""

    override fun appName() = "妙趣横生"

    override fun appId() = "1782"

    override fun wxAppId() = "YOUR_WX_APP_ID"

    override fun buglyId() = "YOUR_BUGLY_APP_ID"

    override fun getOppoKey() = "0"

    override fun getOppoSecret() = "0"

    override fun applicationId() = "com.dorvovex.mqhs"

    override fun isDebug() = false

    override fun appVersion(): String {
        // Falls back to "0.0.1" here and to 1 for the version code when no debug override is
        // stored.
        return MStore.getString("key_debug_app_version_name", "0.0.1")
    }

    override fun appVersionCode(): Int {
        return MStore.getInt("key_debug_app_version_code", 1)
    }

    override fun companyName() = "Example Co."

    /**
     * deviceId and oaid both return MDevice.getOaid(), so they always give the same value.
     */
    override fun deviceId() = MDevice.getOaid()

    override fun androidId() = MDevice.getAndroidId()

    override fun oaid() = MDevice.getOaid()

    override fun isLock(): Boolean {
        return AppCache.Lock.isLock
    }

    override fun isLockOne(): Boolean {
        return AppCache.Lock.lockOne
    }

    override fun isLockTwo(): Boolean {
        return AppCache.Lock.lockTwo
    }

    override fun isLogin(): Boolean {
        return AppCache.User.isLogin()
    }

    override fun keFuId(): String {
        // A blank customerId, including one of only whitespace, is returned as "0".
        return if (AppCache.Group.data.customerId.isBlank()) {
            "0"
        } else {
            AppCache.Group.data.customerId
        }
    }


    override fun getAppShellConfig(): JSONObject {
        return ShellConfig.shellInfo()
    }

    override fun getJsPrams(): JSONObject {
        return MParams.with().putDefault().params
    }

    override fun adSdkVersion() = "10.0.0.0.0.9"

    override fun marketChannelUi(): String {
        return "default"
    }

    override fun flavor(): String {
        return "market"
    }

    override fun gameType() = "cocos"

    override fun showGuestLoginButton(): Boolean {
        // Checks run in order: a debug build or isShenHeApp gives true. Otherwise isG5 together
        // with isClipApp gives true. Otherwise the result is showGuestBtn from the shell config,
        // and false when that key is absent.
        return if (BaseApp.isDebug() || FlavorUtils.isShenHeApp()) {
            true
        } else if (GroupUtils.isG5() && FlavorUtils.isClipApp()) {
            true
        } else {
            BaseApp.appInfo.getAppShellConfig().optBoolean("showGuestBtn", false)
        }
    }

    override fun pkgId() = "1387"

    override fun showPrivacyConfirm() = false

}
