package com.velvidex.b.base.ad.interfaces

/**
 * A rewarded video watched to its reward: the ad's eCPM, ad id, the ad SDK's version, its hid and
 * its ad type (0 when the caller has none).
 */
abstract class IRewardVideo {
    abstract fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String, adTy: Int = 0)
}
