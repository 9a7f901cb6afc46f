/*
 * Renders a draw ad. After the base renderAd, it shows the container and lets the ad data draw
 * into it, then calls invokeRenderImageCall.
 */
package ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class DrawAdRenderer : IAdDelegate() {

    override fun renderAd(
        data: CAdData<*>?,
        activity: Activity,
        container: ViewGroup?
    ) {
        super.renderAd(data, activity, container)
        container?.visibility = View.VISIBLE
        data?.renderDraw(container)
        invokeRenderImageCall()
    }

}
