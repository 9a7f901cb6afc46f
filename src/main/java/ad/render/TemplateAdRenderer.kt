/*
 * Renders a template ad. After the base renderAd it calls invokeRenderImageCall first, then shows
 * the container and lets the data render its template.
 */
package ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class TemplateAdRenderer : IAdDelegate() {

    override fun renderAd(
        data: CAdData<*>?, activity: Activity, container: ViewGroup?
    ) {
        super.renderAd(data, activity, container)
        invokeRenderImageCall()
        container?.visibility = View.VISIBLE
        data?.renderTemplate(container)
    }

}
