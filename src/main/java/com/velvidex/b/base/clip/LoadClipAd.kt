/*
 * Keeps a single shared cache of clip video items fetched through MNet and hands them out one at a
 * time, in rotation. initData starts the request, and on success initVideo appends the returned
 * list to cacheList. getCacheVideo then reads that list through the index cursor. Until a fetch
 * succeeds it returns null, and each further successful initData call appends the items again.
 */
package com.velvidex.b.base.clip

import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.business.net.bean.ClipVideoDataItem
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog

/**
 * <pre>
 *     desc: 假广告加载管理
 */
class LoadClipAd private constructor() {

    private val TAG = "LoadClipAd"

    /**
     * Holder creates the single LoadClipAd on first access, and instance() always returns that
     * same object.
     */
    object Holder {
        val instance = LoadClipAd()
    }

    companion object {
        fun instance(): LoadClipAd {
            return Holder.instance
        }
    }

    private val cacheList = arrayListOf<ClipVideoDataItem>()

    /**
     * Items come back round-robin. With 3 cached items, calls return items 0, 1 and 2; index then
     * reaches 3, is reset to 0, and item 0 comes back.
     */
    fun getCacheVideo(): ClipVideoDataItem? {
        if (index >= cacheList.size) {
            index = 0
        }
        if (cacheList.isNotEmpty()) {
            val videoDataItem = cacheList[index]
            index++
            return videoDataItem
        } else {
            return null
        }
    }


    private var index = 0

    fun initData() {
        MNet.getClipData(object : MCallbackNet<ClipVideoData>() {
            override fun onSuccess(result: ClipVideoData) {
                MLog.d(TAG, "获取假广告成功：$result")
                initVideo(result)
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.d(TAG, "获取假广告失败：$errorCode, $errorInfo")
            }
        })
    }

    private fun initVideo(clipVideoData: ClipVideoData?) {
        if (clipVideoData != null) {
            val videoList = clipVideoData.list
            MLog.d(TAG, "缓存的视频: $videoList")
            if (videoList.isNotEmpty()) {
                cacheList.addAll(videoList)
            }
        }
    }
}
