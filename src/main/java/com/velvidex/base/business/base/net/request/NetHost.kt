/*
 * Builds the base URLs for the app's backend services from a host suffix kept in the store, and
 * picks a per-product path prefix from the group checks. Most builders read currentHostSuffix on
 * every call, so assigning it switches all of them at once and saves the choice. Only hostUser and
 * hostBpApi return fixed offline hosts when isOffline is true.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog

/**
 * 网络请求地址
 */
object NetHost {
    private const val KEY_HOST_SUFFIX = "key_host_suffix"
    private const val KEY_DEBUG_NET = "key_debug_net_switch"

    /**
     * user
     */
    private const val HOST_USER_OFFLINE = "http://test-user.offline.example"
    /**
     * isOffline is lazy, so its first read decides the host for the rest of the process.
     */
    fun hostUser(): String = if (isOffline) HOST_USER_OFFLINE else "https://user.$currentHostSuffix"

    /**
     * sapi
     */
    fun hostSAPI(): String = "https://sapi.$currentHostSuffix"

    fun hostYsfChatH5(): String = "https://ysfchath5.$currentHostSuffix"


    /**
     * ASA
     */
    fun hostAsa(): String = "https://asa.$currentHostSuffix"


    /**
     * bp
     */

    private const val HOST_BP_API_OFFLINE = "http://bp-api.offline.example"
    fun hostBpApi(): String = if (isOffline) HOST_BP_API_OFFLINE else "https://bp-api.$currentHostSuffix"



    /**
     * group5
     */
    fun hostGroup5(): String = "https://group5.$currentHostSuffix"

    /**
     * Oppo-push
     */
    fun hostOppoPush(): String = "http://oppo-push.$currentHostSuffix"

    /**
     * The query string is fixed, so callers get the project parameter with every suffix.
     */
    fun hostStat(): String = "https://dcs.$currentHostSuffix/data/v1?project=mvp"

    fun getServerPrefix(): String {
        return when {

            // The first matching group check wins; if none match, the prefix is empty.
            GroupUtils.isG1() -> {
                "/bubuduo-${BaseApp.appInfo.product()}"
            }
            GroupUtils.isG5() -> {

                // Example: a G5 build with product "hhytl" gets "/shua-hhytl2". A product not
                // listed here uses the shell prefix when one exists.
                if (BaseApp.appInfo.product() == "dfytl") {
                    "/shua-hhytl"
                } else if (BaseApp.appInfo.product() == "hhytl") {
                    "/shua-hhytl2"
                } else if (BaseApp.appInfo.product() == "ddhj2") {
                    "/shua-ddhj"
                } else {
                    if (ShellConfigUtils.hasServerPrefix()) {
                        "/shua-${ShellConfigUtils.useServerPrefix()}"
                    } else {
                        "/shua-${BaseApp.appInfo.product()}"
                    }


                }


            }
            GroupUtils.isG7() -> {
                "/g7-${BaseApp.appInfo.product()}"


            }

            GroupUtils.isG10() -> {
                "/g10-${BaseApp.appInfo.product()}"
            }
            else -> ""

        }

    }


    // Read once from the store; changes are written back by the setter
    var currentHostSuffix: String = MStore.getString(KEY_HOST_SUFFIX, "primary.example")
        set(hostSuffix) {
            MLog.d("设置当前域名后缀：$hostSuffix")
            MStore.putString(KEY_HOST_SUFFIX, hostSuffix)
            // The field is assigned after the store write, so later calls and the next launch both
            // see the new suffix.
            field = hostSuffix
        }

    val hostSuffixList = listOf(
        "backup1.example",
        "backup2.example"
    )

    /**
     * Always true, so callers get no signal to stop retrying.
     */
    fun needChangeHostSuffixRetry(): Boolean {
        return true
    }


    val isOffline: Boolean by lazy {
        // When the key was never stored, the debug flag of the build is the default.
        MStore.getBoolean(KEY_DEBUG_NET, BaseApp.isDebug())
    }


}
