/*
 * Renders a template ad. It runs the base handling and fires the render-image callback before
 * showing the container and passing it to the ad data's renderTemplate, the reverse order of the
 * draw delegate.
 */
package app.ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class TemplateAdDelegate : IAdDelegate() {
    override fun renderAd(adData: CAdData<*>?, activity: Activity, adContainer: ViewGroup?) {
        super.renderAd(adData, activity, adContainer)
        invokeRenderImageCall()
        adContainer?.visibility = View.VISIBLE
        adData?.renderTemplate(adContainer)
    }
}
