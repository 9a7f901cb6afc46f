package com.velvidex.b.base.ad.utils

/**
 * Ad position ids the game's ad calls request with (BaseAdRequestConfig.requestPosId).
 */
object Pos {
    const val SPLASH = 1
    const val SCREEN_ADS = 2
    const val VIDEO_TASK_VIDEO_OTHER = 3
}
