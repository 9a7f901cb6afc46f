package com.velvidex.b.base.ad.utils

/**
 * The app's ad positions (request position ids the ad servers know them by).
 */
object Pos {
    const val SPLASH = 10001
    const val SCREEN_ADS = 10002
    const val VIDEO_TASK_VIDEO_OTHER = 10003
}
