/*
 * Loads and shows one interstitial ad for an activity and passes its events to optional callbacks.
 * with stores the activity and the request settings, and the chained setters store callbacks for
 * success, exposure, close, dislike and error. load works out the ad size from the screen width,
 * requests the ad through the shared MixAdLoader, and when it arrives reports statistics, calls
 * successCall, attaches an event listener, renders the ad full screen and forwards dislike
 * choices. resume and destroy pass through to the loaded ad only after a load has stored it and it
 * has a non-null adEntity.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.View
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.AdEventListener
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.DislikeListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.util.Ui
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

class G1710AdInsert {

    private var mCadData: CAdData<*>? = null
    /**
     * This is a plain field, not a weak reference, so the activity stays reachable as long as this
     * object is.
     */
    private var activity: Activity? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId = 0
    private var mWidth = 0
    private var mHeight = 0
    private var successCall: DCall<CAdData<*>>? = null
    private var errorCall: DCall<String>? = null
    /**
     * exposureCall receives true each time the ad is shown, and clickClose receives true when it
     * is closed.
     */
    internal var exposureCall: DCall<Boolean>? = null
    internal var clickClose: DCall<Boolean>? = null
    internal var dislikeListener: DislikeListener? = null

    companion object {

        @JvmStatic
        fun with(
            fragment: Activity,
            page: String?,
            adPosition: Int,
            posId: Int,
            width: Int,
            height: Int
        ): G1710AdInsert {
            val ad = G1710AdInsert()
            val weakReference = WeakReference(fragment)
            // Calling get right after creating the WeakReference returns the activity that was
            // passed in, so the field keeps a strong reference to it.
            ad.activity = weakReference.get()
            ad.mPage = page
            ad.mAdPosition = adPosition
            ad.mPosId = posId
            ad.mWidth = width
            ad.mHeight = height
            return ad
        }
    }

    fun dislikeListener(dislikeListener: DislikeListener?): G1710AdInsert {
        this.dislikeListener = dislikeListener
        return this
    }

    fun successCall(call: DCall<CAdData<*>>?): G1710AdInsert {
        this.successCall = call
        return this
    }

    fun exposureCall(call: DCall<Boolean>?): G1710AdInsert {
        exposureCall = call
        return this
    }

    fun setClickClose(call: DCall<Boolean>?): G1710AdInsert {
        clickClose = call
        return this
    }

    fun errorCall(call: DCall<String>?): G1710AdInsert {
        this.errorCall = call
        return this
    }

    fun load(): G1710AdInsert {
        // Integer truncation applies here. For example, if pxToDp gives 361 for the screen width,
        // the width is 301 and the height is 301*3/2 = 903/2 = 451.
        val adWidth = (Ui.pxToDp(Ui.getScreenWidth()) - 60).toInt()
        val adHeight = adWidth * 3 / 2
        val config: BaseAdRequestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setAdWidth(adWidth)
            .setAdHeight(adHeight)
            .setPosition(mAdPosition)
            .build()
        MStatNew.hitAdLoadStatistics(2, 1, "AdScreen")
        MixAdLoader.getInstance().loadInsertAd(config, object : AdCallBack<CAdData<*>?> {
            override fun onAdLoad(cAdData: CAdData<*>?) {
                // A null result ends quietly, with neither the success callback nor the error
                // callback called.
                cAdData ?: return
                MStatNew.hitAdLoadStatistics(
                    2,
                    2,
                    "插屏加载成功",
                    cAdData.config.posId,
                    cAdData.adType.toString()
                )
                // successCall runs before mCadData is assigned, so resume or destroy called from
                // inside it still see the earlier value.
                successCall?.back(cAdData)
                mCadData = cAdData
                MStatNew.hitAdLoadStatistics(2,3)
                cAdData.setAdEventListener(object : AdEventListener {
                    override fun onAdClick(view: View?) {
                        MStatNew.hitAdLoadStep("onAdClick")
                    }

                    override fun onAdShow() {
                        exposureCall?.back(true)
                        MStatNew.hitAdLoadStatistics(
                            2,
                            4,
                            "插屏曝光",
                            cAdData.config.posId,
                            cAdData.adType.toString()
                        )
                    }

                    override fun onRenderFail() {
                        MStatNew.hitAdLoadStep("onRenderFail")
                    }

                    // Only close is passed on to a callback. Click, render failure, time-over and
                    // skip are just logged.
                    override fun onAdClose() {
                        MStatNew.hitAdLoadStep("onAdClose")
                        clickClose?.back(true)
                    }

                    override fun timeOver() {
                        MStatNew.hitAdLoadStep("timeOver")
                    }

                    override fun onAdSkip() {
                        MStatNew.hitAdLoadStep("onAdSkip")
                    }
                })
                MStatNew.hitAdLoadStep("loadInsertAd onAdShow start")
                // The event listener is attached before renderScreen, but the dislike listener is
                // attached only after it.
                cAdData.renderScreen(activity)
                cAdData.setDislikeListener(object : DislikeListener {
                    // Only a selection is forwarded to the caller's DislikeListener; cancel is
                    // ignored.
                    override fun onSelected(position: Int, value: String) {
                        dislikeListener?.onSelected(position, value)
                    }

                    override fun onCancel() {
                    }
                })
            }

            // The failure message is counted and then passed to errorCall, if one is set.
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(2, 5, fail)
                errorCall?.back(fail)
            }
        })
        return this
    }

    /**
     * Before a successful load, or while adEntity is null, this does nothing.
     */
    fun resume() {
        mCadData?.let { cadData ->
            if (cadData.adEntity != null) {
                cadData.resume()
            }
        }
    }

    /**
     * mCadData keeps its reference after destroy, so a later resume still reaches the same ad
     * object.
     */
    fun destroy() {
        mCadData?.let { cadData ->
            if (cadData.adEntity != null) {
                cadData.destroy()
            }
        }
    }
}
