/*
 * Turns bridge parcels into calls on a TTNativeAd.AdInteractionListener. apply casts its argument
 * for dispatch, which converts the parcel to a ValueSet and reads the callback id. For ids 141101
 * to 141103 it then wraps the ad object in a NativeAdProxy and calls the listener, always
 * returning null. The layouts match those AdInteractionInvoker builds.
 */
package com.bytedance.sdk.openadsdk.nativead.handler;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.bridge.NativeAdProxy;
import com.bytedance.sdk.openadsdk.mediation.adapter.bridge.MediationSlotFunctions;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * Dispatches bridge calls, keyed by the callback id at -99999987, to the listener.
 */
public class AdInteractionHandler implements Function {
    private final TTNativeAd.AdInteractionListener listener;
    private final ValueSet defaultValues;

    public AdInteractionHandler(TTNativeAd.AdInteractionListener listener){
        this.listener = listener;
        this.defaultValues = ValueSetConverter.emptyValues;
    }

    @Override
    public Object apply(Object obj) {
        // An argument that is not a SparseArray fails this cast with ClassCastException; the
        // generic parameters are not checked at runtime.
        return dispatch((SparseArray<Object>) obj);
    }

    public Object dispatch(SparseArray<Object> parcel) {
        // With no listener the parcel is never read and null comes back.
        if(listener == null) {
            return null;
        }
        ValueSet set = ValueSetConverter.fromSparseArray(parcel).toValueSet();
        // Ids other than the three cases below fall through to the null return.
        switch(set.intValue(-99999987)) {
            // Index 0 is the view and index 1 the ad data, as AdInteractionInvoker.notifyAdClicked
            // puts them; 141102 uses the same layout.
            case 141101: {
                View view = set.objectValue(0, View.class);
                Object adData = set.objectValue(1, Object.class);
                NativeAdProxy nativePAGAd = new NativeAdProxy(MediationSlotFunctions.wrap(adData));
                listener.onAdClicked(view, nativePAGAd);
                break;
            }
            case 141103: {
                Object adData = set.objectValue(0, Object.class);
                NativeAdProxy nativePAGAd = new NativeAdProxy(MediationSlotFunctions.wrap(adData));
                listener.onAdShow(nativePAGAd);
                break;
            }
            case 141102: {
                View view = set.objectValue(0, View.class);
                Object adData = set.objectValue(1, Object.class);
                NativeAdProxy nativePAGAd = new NativeAdProxy(MediationSlotFunctions.wrap(adData));
                listener.onAdCreativeClick(view, nativePAGAd);
                break;
            }
        }
        return null;
    }

}
