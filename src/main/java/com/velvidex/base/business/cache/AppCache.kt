/*
 * Holds process-wide state shared by the startup steps: two lock flags, the user's access keys
 * kept in MStore, the latest common config and an ad SDK init type. User counts as logged in only
 * when the stored flag is set and the login key is non-blank. Otherwise getAccesskey falls back to
 * the temporary guest key, so an anonymous user has a key only after saveTempAccesskey has run.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.a.privacy.MarketMStore as MStore

object AppCache {

    object Lock {
        var lockOne = false
        var lockTwo = false

        /**
         * True when either flag is set; StepBStart checks it before calling PhoneInfoUtils.init.
         */
        val isLock: Boolean
            get() = lockOne || lockTwo
    }

    object User {
        private const val KEY_IS_LOGIN = "key_is_login"

        private const val KEY_LOGIN_ACCESSKEY = "user_login_accesskey"
        private const val KEY_TEMP_ACCESSKEY = "user_temp_accesskey"

        fun getAccesskey(): String {
            return if (isLogin()) {
                MStore.getString(KEY_LOGIN_ACCESSKEY)
            } else {
                MStore.getString(KEY_TEMP_ACCESSKEY)
            }
        }

        fun getUserId(): String {
            val accesskey = getAccesskey()
            // The user id is the second underscore-separated part, so "k_42_x" gives "42"; a blank
            // key or one without an underscore gives an empty string.
            if (accesskey.isNotBlank() && accesskey.contains("_")) {
                val split = accesskey.split("_")
                return split[1]
            }
            return ""
        }

        fun isAnonymous(): Boolean {
            return MStore.getString(KEY_LOGIN_ACCESSKEY).isBlank()
        }

        fun isLogin(): Boolean {
            return MStore.getBoolean(KEY_IS_LOGIN) && MStore.getString(KEY_LOGIN_ACCESSKEY).isNotBlank()
        }

        fun saveAccesskey(accesskey: String?) {
            accesskey?.let {
                MStore.putString(KEY_LOGIN_ACCESSKEY, accesskey)
                MStore.putBoolean(KEY_IS_LOGIN, true)
            }
        }

        fun saveTempAccesskey(accesskey: String?) {
            accesskey?.let {
                MStore.putString(KEY_TEMP_ACCESSKEY, accesskey)
            }
        }

        fun logout() {
            clearLoginCache()
        }

        private fun clearLoginCache() {
            MStore.remove(KEY_IS_LOGIN)
            MStore.remove(KEY_TEMP_ACCESSKEY)
            MStore.remove(KEY_LOGIN_ACCESSKEY)
        }
    }

    object Group {
        var data = CommonConfig()
    }

    object AdSdkControl {
        var sdkInitType = 0
    }
}
