/*
 * Resolves the install channel string and derives market flags from it. getChannel tries sources
 * in a fixed order and returns the first non-blank result: a value stored under
 * key_debug_channel_set, TurboHelper, the APK channel blocks, ChannelReader.getChannelId, then
 * readChannel, ending with a fixed string. Nothing is cached, so each isMarket check repeats all
 * these lookups and also requires the market flavor.
 */
package com.velvidex.base.business.utlis

import android.content.Context
import com.kwai.monitor.payload.TurboHelper
import com.velvidex.base.business.base.BaseApp
import com.velvidex.a.privacy.MarketMStore as MStore
import app.channel.ChannelReader
import app.channel.ChannelReader as ApkChannelReader
import app.channel.ChannelReader as LegacyChannelReader
import java.io.File

object ChannelUtils {
    /**
     * ApkChannelReader is the same class as ChannelReader under another name; readFallback is
     * tried only when readPrimary returns null. A missing application info, a lookup that throws
     * or an empty source path each give an empty string.
     */
    private fun getGDTChannel(context: Context): String {
        var apkInfo: String? = null
        var sourceDir: String? = null
        try {
            val applicationInfo = context.getApplicationInfo() ?: return ""
            sourceDir = applicationInfo.sourceDir
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        if (sourceDir != null && sourceDir != "") {
            val apkFile = File(sourceDir)
            apkInfo = ApkChannelReader.readPrimary(apkFile)
            if (apkInfo == null) {
                apkInfo = ApkChannelReader.readFallback(apkFile)
            }
        }
        return apkInfo ?: ""
    }

    fun getChannel(): String {
        val channelSet = MStore.getString("key_debug_channel_set")
        if (channelSet.isNotBlank()) {
            return channelSet
        }

        val kwaiChannel = TurboHelper.getChannel(BaseApp.instance) ?: ""
        if (kwaiChannel.isNotBlank()) {
            return kwaiChannel
        }

        val gdtChannel = getGDTChannel(BaseApp.instance)
        if (gdtChannel.isNotBlank()) {
            return gdtChannel
        }

        val channel = ChannelReader.getChannelId(BaseApp.instance) ?: ""
        if (channel.isNotBlank()) {
            return channel
        }

        val apkChannel =
            LegacyChannelReader.readChannel(BaseApp.instance, "") ?: ""
        if (apkChannel.isNotBlank()) {
            return apkChannel
        }
        return "ALIYUN_MAN_CHANNEL"
    }

    /**
     * The checks run in this order and the first true one wins, so a channel containing several of
     * these substrings gets the earlier name.
     */
    fun getMarketChannel() = when {
        isMarketHuaWei() -> "huawei"
        isMarketHonor() -> "honor"
        isMarketViVo() -> "vivo"
        isMarketXiaomi() -> "xiaomi"
        isMarketOppo() -> "oppo"
        else -> "ALIYUN_MAN_CHANNEL"
    }

    fun isMarketHonor(): Boolean =
        FlavorUtils.isMarketApp() && getChannel().lowercase().contains("honor")

    fun isMarketHuaWei(): Boolean =
        FlavorUtils.isMarketApp() && getChannel().lowercase().contains("huawei")

    fun isMarketOppo(): Boolean =
        FlavorUtils.isMarketApp() && getChannel().lowercase().contains("oppo")

    fun isMarketViVo(): Boolean =
        FlavorUtils.isMarketApp() && getChannel().lowercase().contains("vivo")

    fun isMarketXiaomi(): Boolean =
        FlavorUtils.isMarketApp() && getChannel().lowercase().contains("mi")
}
