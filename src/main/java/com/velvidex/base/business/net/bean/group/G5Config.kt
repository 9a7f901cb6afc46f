package com.velvidex.base.business.net.bean.group

/**
 * The G5 group's /app/common reply: the G5 ad settings and ad ids besides the common fields.
 */
data class G5Config(
    var hotTime: Int = 60,
    var realNameHint: Boolean = true,
    var isShowAd: Int = 5,
    var qqAndroidKey: String = "",
    var qq: String = "qq",
    var customerId: String = "",
    var autoCloseAd: Boolean = false,
    var showInsertAd: Boolean = true,
    var insertSkipTimes: Int = 2,
    var splashAdTimeOut: Int = 5000,
    var videoTimeout: Int = 10000,
    var adIds: CommonConfig.AdIds = CommonConfig.AdIds(),
) : IConfig {
    override fun convert2CommonConfig(): CommonConfig {
        return CommonConfig().also {
            it.hotTime = hotTime
            it.realNameHint = realNameHint
            it.isShowAd = isShowAd
            it.qqAndroidKey = qqAndroidKey
            it.qq = qq
            it.customerId = customerId
            it.autoCloseAd = autoCloseAd
            it.showInsertAd = showInsertAd
            it.insertSkipTimes = insertSkipTimes
            it.splashAdTimeOut = splashAdTimeOut
            it.videoTimeout = videoTimeout
            it.adIds = adIds
        }
    }
}
