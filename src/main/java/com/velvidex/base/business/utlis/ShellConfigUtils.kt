/*
 * Reads switches and values from the shell config JSON held in BaseApp.appInfo. Many settings come
 * as a pair: a has or is method that checks whether the key is present, sometimes also requiring
 * an AppCache lock flag, and a getter that reads the value with org.json opt defaults. Callers ask
 * the first before trusting the second. The JSON object is fetched from appInfo on every access;
 * nothing is cached here.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import org.json.JSONObject

object ShellConfigUtils {

    private const val LOCK_USE_CHANNEL_BG = "lockUseChannelBg"

    private const val FORCE_SHOW_HIDE_LOGIN_HINT = "forceShowOrHideLoginHint"

    private const val IS_NEED_REAL_NAME_AUTH = "isNeedRealNameAuth"

    private const val IS_SHOW_LOGIN_HINT = "isShowLoginHint"

    private const val VIDEO_COCOS_PROJECT = "videoCocosProject"

    private const val CHECK_BOX_IS_SELECTED = "checkBoxIsSelected"

    const val USE_GAME_RES_A = "USE_GAME_RES_A"

    const val FORCE_USE_GAME_BG = "FORCE_USE_GAME_BG"

    const val SERVER_PREFIX_G5 = "SERVER_PREFIX_G5"

    //OPPO渠道强制进A的配置
    const val OPPO_ENTER_A = "OPPO_ENTER_A"

    //是否加载单独的背景音乐
    const val IS_USE_BGM = "IS_USE_BGM_G5"

    // g5不需要等接入层回调
    const val IS_NEED_SKIP_CALLBACK_G5 = "IS_NEED_SKIP_CALLBACK_G5"

    // 隐私弹窗自定义用户协议
    const val CUSTOM_AGREEMENT = "custom_agreement"

    // 隐私弹窗自定义隐私政策
    const val CUSTOM_PRIVACY = "custom_privacy"

    // 隐私弹窗链接颜色
    const val PRIVACY_DIALOG_URL_LINK_COLOR_ID = "PRIVACY_DIALOG_URL_LINK_COLOR_ID"

    private val config: JSONObject
        get() = BaseApp.appInfo.appShellConfig

    private fun isHasKey(key: String): Boolean {
        return this.config.has(key)
    }

    fun lockUseChannelBg(): String {
        // optString gives a default when the key is absent, so hasLockUseChannelBg is how a caller
        // tells a missing key apart.
        val s = this.config.optString(LOCK_USE_CHANNEL_BG)
        return s
    }

    fun hasLockUseChannelBg(): Boolean {
        return this.isHasKey(LOCK_USE_CHANNEL_BG)
    }

    fun hasForceShowOrHideLoginHint(): Boolean {
        return this.isHasKey(FORCE_SHOW_HIDE_LOGIN_HINT)
    }

    fun forceShowOrHideLoginHint(): Boolean {
        // With the key absent optBoolean gives false, so a false here cannot be told apart from a
        // missing key without hasForceShowOrHideLoginHint.
        return this.config.optBoolean(FORCE_SHOW_HIDE_LOGIN_HINT)
    }

    fun hasRealNameAuthConfig(): Boolean {
        return this.isHasKey(IS_NEED_REAL_NAME_AUTH)
    }

    fun isRealNameAuthEnabled(): Boolean {
        return this.config.optBoolean(IS_NEED_REAL_NAME_AUTH, false)
    }

    fun hasVideoCocosProject(): Boolean {
        return this.isHasKey(VIDEO_COCOS_PROJECT)
    }

    fun isShowLoginHint(): Boolean {
        // Requires both the key and the AppCache isLock flag; the stored value itself is read by
        // getShowLoginHint.
        return this.isHasKey(IS_SHOW_LOGIN_HINT) && AppCache.Lock.isLock
    }

    fun getShowLoginHint(): Boolean {
        return this.config.optBoolean(IS_SHOW_LOGIN_HINT)
    }

    fun hasServerPrefix(): Boolean {
        return this.isHasKey(SERVER_PREFIX_G5)
    }

    fun useServerPrefix(): String {
        // When SERVER_PREFIX_G5 is missing, the product name from appInfo is returned instead.
        return this.config.optString(SERVER_PREFIX_G5, BaseApp.appInfo.product())
    }

    fun forceUseGameBg(): Boolean {
        return this.config.optBoolean(FORCE_USE_GAME_BG, false)
    }

    fun configSplashBg(): Boolean {
        // Reports only whether the key exists; forceUseGameBg reads its value.
        return this.isHasKey(FORCE_USE_GAME_BG)
    }

    fun useGameResA(): Boolean {
        return this.config.optBoolean(USE_GAME_RES_A, false);
    }

    fun checkBoxIsSelected(): Boolean {
        // Uses AppCache.Lock.lockTwo, whereas isShowLoginHint uses isLock.
        return this.isHasKey(CHECK_BOX_IS_SELECTED) && AppCache.Lock.lockTwo;
    }

    fun getCheckBoxIsSelected(): Boolean {
        return this.config.optBoolean(CHECK_BOX_IS_SELECTED) ;
    }

    fun oppoEnterA(): Boolean {
        return this.config.optBoolean(OPPO_ENTER_A, false);
    }

    fun useBgm(): Boolean {
        return this.config.optBoolean(IS_USE_BGM, false)
    }

    fun isNeedSkipCallbackG5(): Boolean {
        return this.config.optBoolean(IS_NEED_SKIP_CALLBACK_G5, false);
    }

    /**
     * Falls back to 0 when the key is absent or not a number.
     */
    fun getColorIdPrivacyDialogUrlLink() = this.config.optInt(PRIVACY_DIALOG_URL_LINK_COLOR_ID, 0);

}
