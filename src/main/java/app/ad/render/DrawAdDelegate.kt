/*
 * Renders a draw-style ad: after the base delegate's handling it makes the container visible,
 * passes it to the ad data's renderDraw, then fires the render-image callback.
 */
package app.ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class DrawAdDelegate : IAdDelegate() {
    override fun renderAd(adData: CAdData<*>?, activity: Activity, adContainer: ViewGroup?) {
        super.renderAd(adData, activity, adContainer)
        adContainer?.visibility = View.VISIBLE
        adData?.renderDraw(adContainer)
        invokeRenderImageCall()
    }
}
