/*
 * Reads the build flavor from BaseApp.appInfo and reports which flavor is active, along with a
 * numeric code for it.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object FlavorUtils {
    /**
     * Unknown flavors map to "0"; for example, market gives "4".
     */
    fun getFlavorName() = when (BaseApp.appInfo.flavor()) {
        "clip" -> "1"
        "shenhe" -> "2"
        "toufang" -> "3"
        "market" -> "4"
        else -> "0"
    }

    fun isClipApp(): Boolean = BaseApp.appInfo.flavor() == "clip"

    fun isMarketApp(): Boolean = BaseApp.appInfo.flavor() == "market"

    /**
     * 仅应用商店渠道非OPPO
     */
    fun isMarketAppNonOppo(): Boolean =
        isMarketApp() && !(ChannelUtils.getChannel().lowercase().contains("oppo"))

    fun isShenHeApp(): Boolean = BaseApp.appInfo.flavor() == "shenhe"

    fun isTouFangApp(): Boolean = BaseApp.appInfo.flavor() == "toufang"

}
