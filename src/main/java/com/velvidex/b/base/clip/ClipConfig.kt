package com.velvidex.b.base.clip

/**
 * Display switches of the clip screens: whether the app's name shows on the clip video, install
 * and cash-list screens. The game sets it through JS isShowIcon (G7).
 */
object ClipConfig {
    var isShowAppName = true
}
