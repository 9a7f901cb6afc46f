/*
 * Base for ad renderers: subclasses override renderAd to draw an ad into a container, then call
 * invokeAdClickCall or invokeRenderImageCall to fire the callbacks that callers registered through
 * the chainable setters.
 */
package com.velvidex.b.base.ad.type

import android.app.Activity
import android.view.ViewGroup

import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.callback.Call

abstract class IAdDelegate {
    private var adClickCallback: Call? = null
    private var renderImageCall: Call? = null

    open fun renderAd(cAdData: CAdData<Any>?, baseActivity: Activity, viewGroup: ViewGroup) {

    }

    /**
     * Does nothing when no click callback has been set.
     */
    fun invokeAdClickCall() {
        adClickCallback?.back()
    }

    fun invokeRenderImageCall() {
        renderImageCall?.back()
    }

    fun setAdClickCallback(adClickCallback: Call?): IAdDelegate {
        this.adClickCallback = adClickCallback
        return this
    }

    fun setRenderImageCallback(renderImageCall: Call?): IAdDelegate {
        this.renderImageCall = renderImageCall
        return this
    }
}
