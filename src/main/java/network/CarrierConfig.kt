package network

/**
 * 运营商配置
 * 用于管理不同运营商的特定配置
 */
class CarrierConfig(
    // 是否启用
    var enabled: Boolean = false,
    // 中国移动配置
    var chinaMobileConfig: TimeoutConfig = TimeoutConfig(false, 3_300_000L),
    // 中国电信配置
    var chinaTelecomConfig: TimeoutConfig = TimeoutConfig(false, 3_300_000L),
    // 中国联通配置
    var chinaUnicomConfig: TimeoutConfig = TimeoutConfig(false, 40_000L)
)
