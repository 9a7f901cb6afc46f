/*
 * Builds a JSON request-parameter object through chained put calls. putDefault fills in a common
 * set of device, app, user, lock-state and environment fields read from BaseApp.appInfo, AppCache,
 * NetHost and the channel, flavor and group helpers. Each instance owns one JSONObject that every
 * put writes into, and params hands back that same object, so callers can chain with(),
 * putDefault() and any extra put calls before reading params.
 */
package com.velvidex.b.base

import android.content.res.Resources
import android.os.Build

import com.gyf.immersionbar.ImmersionBar
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MWebView

import org.json.JSONObject

// 参数封装
class MParams {

    private val jsonObject = JSONObject()

    companion object {
        @JvmStatic
        fun with(): MParams {
            return MParams()
        }
    }

    fun put(key: String, value: Any?): MParams {
        // A null value adds nothing, so the key stays absent instead of holding JSON null. A
        // non-null value replaces any earlier value under the same key.
        value ?: return this
        jsonObject.put(key, value)
        return this
    }

    //计算状态栏高度，根据设计稿高度校准
    private fun getStatusHeight(): Int {
        val dStatusHeight = ImmersionBar.getStatusBarHeight(BaseApp.instance)
        val dDeviceHeight = Resources.getSystem().displayMetrics.heightPixels //设备高度
        val dFigmaHeight = 1334f //设计稿高度
        // Rescales the real status bar height to the 1334-pixel-tall design. For example, 72 px on
        // a 2400 px tall screen gives 72 * (1334 / 2400) ≈ 40.02, which truncates to 40.
        return (dStatusHeight * (dFigmaHeight / dDeviceHeight)).toInt()
    }

    private fun getTestEnv(): String {
        // This is consulted only when NetHost.isOffline; online requests send "production".
        if (GroupUtils.isG5()) {
            return "test"
        }
        return "debug"
    }

    /**
     * isPass 参数的取值
     */
    private fun isPassLogic(): Int {
        if (GroupUtils.isG5()) {
            if (ChannelUtils.getChannel() == ("cbd" + BaseApp.appInfo.product() + "12b")) {
                return 1
            }
            if (FlavorUtils.isMarketApp()) {
                return 1
            }
            if (FlavorUtils.isTouFangApp() || FlavorUtils.isShenHeApp()) {
                if (!AppCache.Lock.isLock) {
                    return 1
                }
            }
        }
        return 1
    }

    fun putDefault(): MParams {
        // The isLock, locked and BLACK_SHOW_WITHDRAW_RULE entries all mirror AppCache.Lock.isLock
        // as 1 or 0. The vivo, oppo and market lock entries are JSON booleans that are true only
        // when both their channel or flavor check and the lock hold. env is production unless
        // NetHost.isOffline, and isAnonymous is sent as the text true or false.
        return put("hostSuffix", NetHost.currentHostSuffix)
            .put("isLock", if (AppCache.Lock.isLock) 1 else 0)
            .put("locked", if (AppCache.Lock.isLock) 1 else 0)
            .put("BLACK_SHOW_WITHDRAW_RULE", if (AppCache.Lock.isLock) 1 else 0)
            .put("isVivoLock", (ChannelUtils.isMarketViVo() && AppCache.Lock.isLock))
            .put("isOppoLock", (ChannelUtils.isMarketOppo() && AppCache.Lock.isLock))
            .put("isMarketLock", (FlavorUtils.isMarketApp() && AppCache.Lock.isLock))
            .put("isPassAndMarket", if (!FlavorUtils.isClipApp()) 1 else 0)
            .put("isPass", isPassLogic())
            .put("oaid", BaseApp.appInfo.oaid())
            .put("deviceId", BaseApp.appInfo.oaid())
            .put("androidId", BaseApp.appInfo.androidId())
            .put("os", "android")
            .put("osVersion", Build.VERSION.RELEASE)
            .put("brand", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("ua", MWebView.ua())
            .put("channel", BaseApp.appInfo.channel())
            .put("pkg", BaseApp.appInfo.applicationId())
            .put("pkgId", BaseApp.appInfo.pkgId())
            .put("appId", BaseApp.appInfo.appId())
            .put("channel", BaseApp.appInfo.channel())
            .put("appVersion", BaseApp.appInfo.appVersion())
            .put("VERSION_CODE", BaseApp.appInfo.appVersionCode())
            .put("bs", "default")
            .put("currentChannel", BaseApp.appInfo.channel())
            .put("isNewUser", 1)
            .put("gps", "0.0,0.0")
            .put("mac", "")
            .put("accessKey", AppCache.User.getAccesskey())
            .put("userId", AppCache.User.getUserId())
            .put("env", if (NetHost.isOffline) getTestEnv() else "production")
            .put("targetApi", Build.VERSION.SDK_INT)
            .put("statusHeight", getStatusHeight())
            .put("isAnonymous", AppCache.User.isAnonymous().toString())
            .put("cityCode", "33")
            .put("PACKAGE_TYPE", BaseApp.appInfo.flavor())
    }

    /**
     * Exposes the builder's own JSONObject rather than a copy, so a put made after reading it
     * still changes the returned object.
     */
    val params: JSONObject
        get() = jsonObject

}
