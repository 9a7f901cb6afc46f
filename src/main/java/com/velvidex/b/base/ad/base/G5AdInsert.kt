/*
 * Requests an interstitial ad through MixAdLoader and shows it inside a caller-supplied ViewGroup
 * or as a full screen. Callers build an instance with the factory, chain the callback setters,
 * then call load. When the ad arrives it is stored in mCadData and successCall is posted to the UI
 * thread. renderAd then picks a render path by renderType and wires up the click views and the
 * event and dislike listeners. destroy releases the render delegate and the ad, and tapping the
 * close view triggers it too.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.R
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.AdEventListener
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.DislikeListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.stat.MStatNew

class G5AdInsert {

    /**
     * Stays null until onAdLoad stores the loaded ad. destroy reads it afterwards.
     */
    var mCadData: CAdData<*>? = null
    private var exposureCall: DCall<Boolean>? = null
    private var successCall: DCall<CAdData<*>>? = null
    private var errorCall: DCall<String?>? = null
    private var mPosId = 0
    private var mAdPosition = 0
    private var mPage: String? = null
    private var mActivity: Activity? = null
    private var mViewGroup: ViewGroup? = null
    private var adDelegate: IAdDelegate? = null
    private var closeCall: Call? = null

    private var dislikeListener: DislikeListener? = null

    private var mWidth = 0
    private var mHeight = 0
    fun load(): G5AdInsert {
        // While the app lock is on, no request is made and nothing is logged, so none of the
        // callbacks ever fire.
        if (AppCache.Lock.isLock) {
            return this
        }
        val builder = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setAdWidth(mWidth)
            .setAdHeight(mHeight)
            .setPosition(mAdPosition)
            .setParentView(mViewGroup)
        MStatNew.hitAdLoadStatistics(2, 1, "AdImage")

        // The callbacks are read only when the loader answers, so setters chained after load still
        // take effect if they run before the response.
        MixAdLoader.getInstance().loadInsertAd(builder.build(), object : AdCallBack<CAdData<*>> {
            override fun onAdLoad(cAdData: CAdData<*>) {
                cAdData.let {
                    MStatNew.hitAdLoadStatistics(
                        2,
                        2,
                        "插屏加载成功",
                        it.config.posId,
                        it.adType.toString()
                    )
                }
                mCadData = cAdData
                // Only the user callback is posted to the UI thread. renderAd runs directly on
                // whatever thread delivers onAdLoad, and if mActivity is null the success callback
                // is skipped but rendering is still attempted.
                mActivity?.runOnUiThread {
                    successCall?.back(cAdData)
                }
                renderAd(cAdData)
            }

            override fun onAdFail(fail: String?) {
                MStatNew.hitAdLoadStatistics(2, 5, fail)
                // With a null activity the failure is still recorded in statistics, but errorCall
                // is not invoked.
                mActivity?.runOnUiThread {
                    errorCall?.back(fail)
                }
            }
        })
        return this
    }

    /**
     * Used for renderType 1 to 3. A delegate is chosen by renderType, and its image callback
     * adjusts the container once the image renders.
     */
    private fun render(cAdData: CAdData<*>?) {
        try {
            mActivity?.let { activity ->
                if (cAdData != null) {
                    adDelegate =
                        MixAdManager.getDelegate(cAdData.renderType)?.setRenderImageCallback {

                            // A posId matching neither the staticImage nor the fixedImage id gets
                            // 10dp of padding on all four sides. A matching posId with adType 1014
                            // gets a white background instead.
                            if (!(mPosId == AppCache.Group.data.adIds.staticImage || mPosId == AppCache.Group.data.adIds.fixedImage)) {
                                val dp2px = MScreen.dp2px(10)
                                mViewGroup?.setPadding(dp2px, dp2px, dp2px, dp2px)
                            } else if (cAdData.adType == 1014) {
                                mViewGroup?.setBackgroundColor(Color.WHITE)
                            }

                        }?.setAdClickCallback {
                        }
                    MStatNew.hitAdLoadStatistics(2, 3, "renderAd")
                    adDelegate?.renderAd(cAdData, activity, mViewGroup)
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun renderAd(cAdData: CAdData<*>) {

        // Without a container the ad is neither rendered nor given listeners, so exposureCall,
        // closeCall and dislikeListener never fire.
        if (mViewGroup == null) {
            return
        }
        val list = ArrayList<View?>()

        val contentView = mViewGroup?.findViewById<View>(R.id.unique_ad_container)
        val closeView = mViewGroup?.findViewById<View>(R.id.unique_iv_close)

        // Closing through this view destroys the ad before notifying closeCall.
        closeView?.setOnClickListener {
            destroy()
            closeCall?.back()
        }



        // The list holds just the content view, which is null if the layout lacks that id. It is
        // passed below as both click-view lists.
        list.add(contentView)
        // renderType 4 is shown as a screen only while the app is in the foreground. Any other
        // value renders nothing here, but the listeners below are still registered.
        when (cAdData.renderType) {
            1, 2, 3 -> render(
                cAdData
            )
            4 ->
                if (BaseApp.isAppForeground) {
                    MStatNew.hitAdLoadStatistics(2, 3, "renderScreen")
                    cAdData.renderScreen(mActivity)
                }
            else -> {
            }
        }

        cAdData.registerClickView(mActivity, mViewGroup, list, list)

        cAdData.setAdEventListener(object : AdEventListener {
            override fun onAdClick(view: View?) {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告点击")
            }

            override fun onAdClose() {
                closeCall?.back()
            }

            override fun onAdShow() {
                // Fires on every show event the ad reports, always with true.
                exposureCall?.back(true)
                MStatNew.hitAdLoadStatistics(
                    2,
                    4,
                    "插屏曝光",
                    cAdData.config.posId,
                    cAdData.adType.toString()
                )
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告曝光" + System.currentTimeMillis())

            }

            override fun onAdSkip() {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告跳过")
            }

            override fun timeOver() {}
            override fun onRenderFail() {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告渲染失败")
            }
        })

        cAdData.setDislikeListener(object : DislikeListener {
            override fun onSelected(position: Int, value: String?) {
                Log.d("adSdkDemo", "adSdkDemo **** dislike: $value")
                // The whole container is hidden before the caller's listener hears the choice.
                mViewGroup?.visibility = View.GONE
                dislikeListener?.onSelected(position, value)
            }

            override fun onCancel() {

            }
        })
    }


    /**
     * Either call is skipped when its field is null. Neither field is cleared, so a later call
     * repeats both destroys.
     */
    fun destroy() {
        adDelegate?.onDestroy()
        mCadData?.destroy()
    }

    fun exposureCall(exposureCall: DCall<Boolean>?): G5AdInsert {
        this.exposureCall = exposureCall
        return this
    }

    fun successCall(successCall: DCall<CAdData<*>>): G5AdInsert {
        this.successCall = successCall;
        return this
    }

    fun errorCall(errorCall: DCall<String?>?): G5AdInsert {
        this.errorCall = errorCall;
        return this
    }

    fun closeCall(closeCall: Call?): G5AdInsert {
        this.closeCall = closeCall
        return this
    }

    fun dislikeListener(dislikeListener: DislikeListener?): G5AdInsert {
        this.dislikeListener = dislikeListener
        return this
    }

    companion object {
        /**
         * Only copies the arguments into the new instance. No request is made until load is
         * called.
         */
        fun with(
            activity: Activity?,
            page: String?,
            adPosition: Int,
            viewGroup: ViewGroup?,
            posId: Int,
            width: Int,
            height: Int
        ): G5AdInsert {
            val adInsert = G5AdInsert()
            adInsert.mActivity = activity
            adInsert.mPage = page
            adInsert.mAdPosition = adPosition

            adInsert.mViewGroup = viewGroup
            adInsert.mPosId = posId
            adInsert.mWidth = width
            adInsert.mHeight = height
            return adInsert
        }
    }
}
