package com.velvidex.b.base.ad.interfaces

/**
 * A rewarded video watched to the reward. Callers that do not know the ad type call the
 * four-argument form, which passes type 0 on.
 */
abstract class IRewardVideo {
    fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
        videoComplete(ecpm, adid, sdkVersion, hid, 0)
    }

    abstract fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String, adTy: Int)
}
