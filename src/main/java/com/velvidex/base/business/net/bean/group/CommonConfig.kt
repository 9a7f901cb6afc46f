package com.velvidex.base.business.net.bean.group

/**
 * The common config from /app/common, whatever the group (G1/G5/G7/G10 replies are converted to
 * it); the defaults stand until the first reply.
 */
data class CommonConfig(
    var hotTime: Int = 60,
    var realNameHint: Boolean = true,
    var isShowAd: Int = 5,
    var scanVideoLimit: Int = 5,
    var adTimeout: Int = 10,
    var qqAndroidKey: String = "",
    var qq: String = "qq",
    var customerId: String = "",
    var limitAdExposureMsg: String = "",
    var autoCloseAd: Boolean = false,
    var showInsertAd: Boolean = true,
    var insertSkipTimes: Int = 2,
    // milliseconds
    var splashAdTimeOut: Int = 5000,
    var videoTimeout: Int = 10000,
    var adIds: AdIds = AdIds(),
) {
    /**
     * Ad network app ids and ad positions.
     */
    data class AdIds(
        var ksAppId: String = "",
        var gdtAppId: String = "",
        var ttAppId: String = "",
        var rewardVideo: Int = 0,
        var insert: Int = 0,
        var staticImage: Int = 0,
        var fixedImage: Int = 0,
    )
}
