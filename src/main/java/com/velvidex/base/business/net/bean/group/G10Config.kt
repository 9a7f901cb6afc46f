package com.velvidex.base.business.net.bean.group

/**
 * The G10 group's /app/common reply.
 */
data class G10Config(
    var hotTime: Int = 60,
    var realNameHint: Boolean = true,
    var isShowAd: Int = 5,
    var scanVideoLimit: Int = 5,
    var adTimeout: Int = 10,
    var qqAndroidKey: String = "",
    var qq: String = "qq",
    var customerId: String = "",
    var limitAdExposureMsg: String = "",
) : IConfig {
    override fun convert2CommonConfig(): CommonConfig {
        return CommonConfig().also {
            it.hotTime = hotTime
            it.realNameHint = realNameHint
            it.isShowAd = isShowAd
            it.scanVideoLimit = scanVideoLimit
            it.adTimeout = adTimeout
            it.qqAndroidKey = qqAndroidKey
            it.qq = qq
            it.customerId = customerId
            it.limitAdExposureMsg = limitAdExposureMsg
        }
    }
}
