/*
 * Abstract base for ad rendering delegates: renderAd and onDestroy are empty hooks for subclasses,
 * and two optional Call callbacks, stored through chainable setters, are fired by the invoke
 * methods, each doing nothing while unset.
 */
package com.meltezo.base.sdk.ad.delegate

import android.app.Activity
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.callback.Call

abstract class IAdDelegate{

    private var adClickCallback: Call? = null

    private var renderImageCall: Call? = null

    open fun renderAd(cAdData: CAdData<*>?, activity: Activity, viewGroup: ViewGroup?){

    }

    /**
     * Returns this, so both callbacks can be set in one chained expression; passing null clears
     * the callback.
     */
    fun setAdClickCallback(adClickCallback: Call?): IAdDelegate {
        this.adClickCallback = adClickCallback
        return this
    }

    fun setRenderImageCallback(renderImageCall: Call?): IAdDelegate {
        this.renderImageCall = renderImageCall
        return this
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

    open fun onDestroy(){

    }

}
