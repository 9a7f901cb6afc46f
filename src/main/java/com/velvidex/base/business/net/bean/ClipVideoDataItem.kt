/*
 * One video entry: its URL and a duration, defaulting to empty and zero.
 */
package com.velvidex.base.business.net.bean

data class ClipVideoDataItem(
    var duration: Long = 0L,
    var videoUrl: String = "",
)
