/*
 * Renders a template-style ad into the given container and forwards two of the ad's events to the
 * inherited hooks. A show event calls invokeRenderImageCall, and a click event calls
 * invokeAdClickCall. Render failure, timeout, close and skip are received but ignored.
 */
package com.velvidex.b.base.ad.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.callback.AdEventListener
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.meltezo.base.sdk.util.Ui

class TemplateTypeAd : IAdDelegate() {
    override fun renderAd(cAdData: CAdData<*>?, baseActivity: Activity, viewGroup: ViewGroup?) {
        // Returns without touching the view when there is no ad data or the host activity is
        // already destroyed.
        if (cAdData == null || baseActivity.isDestroyed) return
        Ui.show(viewGroup)
        cAdData.renderTemplate(viewGroup)
        // The listener is attached after renderTemplate has been called. Showing the ad maps to
        // the render-image callback, because there is no separate show callback.
        cAdData.setAdEventListener(object : AdEventListener {
            override fun onAdShow() {
                invokeRenderImageCall()
            }

            override fun onRenderFail() {
            }

            override fun timeOver() {
            }

            override fun onAdClose() {
            }

            override fun onAdClick(v: View?) {
                invokeAdClickCall()
            }

            override fun onAdSkip() {
            }
        })
    }
}
