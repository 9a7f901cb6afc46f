/*
 * Groups a list of video items with a type code and a total count.
 */
package com.velvidex.base.business.net.bean

data class ClipVideoData(
    var dsp: String = "",
    var videoType: Int = 0,
    var totalCount: Int = 0,
    var list: ArrayList<ClipVideoDataItem> = arrayListOf(),
)
