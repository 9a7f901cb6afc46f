/*
 * Requests one splash ad and routes its results to the caller. with only stores the settings: a
 * weak reference to the activity, the page name, the position, the container, the position id and
 * an ISplashEvent. successCall and errorCall store optional callbacks, and load sends a request
 * config to the shared MixAdLoader. On success, load records statistics, passes the ad to
 * successCall, attaches a listener that turns ad events into ISplashEvent calls, and renders the
 * ad into the container. The callbacks are read only when the results arrive, so they must be set
 * before the request finishes.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdSplashData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.SplashAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.b.base.ad.interfaces.ISplashEvent
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

class G15710AdSplash {

    private var mCadData: CAdSplashData<*>? = null
    private var mViewGroup: ViewGroup? = null
    /**
     * The activity is held weakly so that a pending request does not keep it alive. load reads it
     * once to send the request and again before rendering.
     */
    private var mActivity: WeakReference<Activity>? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId = 0

    private var successCall: DCall<CAdSplashData<*>>? = null
    private var errorCall: DCall<String>? = null
    internal var iSplashEvent: ISplashEvent? = null

    companion object {

        /**
         * No request is made here; nothing happens until load is called.
         */
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            viewGroup: ViewGroup?,
            posId: Int,
            splashEvent: ISplashEvent?
        ): G15710AdSplash {
            val ad = G15710AdSplash()
            val wActivity = WeakReference(activity)
            ad.mActivity = wActivity
            ad.mPage = page
            ad.mAdPosition = adPosition
            ad.mViewGroup = viewGroup
            ad.mPosId = posId
            ad.iSplashEvent = splashEvent
            return ad
        }
    }

    fun successCall(call: DCall<CAdSplashData<*>>?): G15710AdSplash {
        this.successCall = call
        return this
    }

    fun errorCall(call: DCall<String>?): G15710AdSplash {
        this.errorCall = call
        return this
    }


    fun load(): G15710AdSplash {
        // If the activity has already been collected, the method returns without a request, so
        // neither callback ever fires.
        val activity = mActivity?.get() ?: return this
        val config: BaseAdRequestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
        MStatNew.hitAdLoadStatistics(3, 1, "AdSplash")
        MixAdLoader.getInstance()
            .loadSplash(activity, config, object : AdCallBack<CAdSplashData<*>> {
                override fun onAdLoad(cAdData: CAdSplashData<*>) {
                    MStatNew.hitAdLoadStatistics(
                        3,
                        2,
                        "开屏加载成功",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    mCadData = cAdData
                    // The success callback runs before the listener is attached and before
                    // rendering. SplashHotActivity uses it to cancel its timeout.
                    successCall?.back(cAdData)
                    // A click goes to click. Time-over, skip and error all go to dismiss, so the
                    // host closes in each of those cases.
                    cAdData.setSplashAdListener(object : SplashAdListener {
                        override fun onAdShow() {
                            MStatNew.hitAdLoadStatistics(
                                3,
                                4,
                                "开屏曝光",
                                cAdData.config.posId,
                                cAdData.adType.toString()
                            )
                        }

                        override fun onAdClicked() {
                            MStatNew.hitAdLoadStep("onAdClicked")
                            iSplashEvent?.click()
                        }

                        override fun onAdTimeOver() {
                            MStatNew.hitAdLoadStep("onAdTimeOver")
                            iSplashEvent?.dismiss()
                        }

                        override fun onAdSkip() {
                            MStatNew.hitAdLoadStep("onAdSkip")
                            iSplashEvent?.dismiss()
                        }

                        override fun onError(msg: String) {
                            MStatNew.hitAdLoadStep("onError $msg")
                            iSplashEvent?.dismiss()
                        }
                    })
                    // If the activity is gone by the time the ad loads, nothing is rendered, even
                    // though success has already been reported.
                    mActivity?.get()?.let {
                        MStatNew.hitAdLoadStatistics(3, 3)
                        cAdData.renderSplash(it, mViewGroup)
                    }
                }

                // A failure goes only to errorCall, and iSplashEvent is not told about it.
                override fun onAdFail(fail: String) {
                    MStatNew.hitAdLoadStatistics(3, 5, fail)
                    errorCall?.back(fail)
                }
            })
        return this
    }


}
