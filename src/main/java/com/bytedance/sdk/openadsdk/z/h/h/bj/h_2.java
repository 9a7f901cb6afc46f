/*
 * Routes events from a Function.apply call to a TTFeedAd.VideoAdListener. apply casts its argument
 * to a SparseArray, and h builds a ValueSet from it and reads the event code from key -99999987. A
 * switch then picks one of seven listener callbacks. Codes outside 161101 to 161107 fall through
 * with no call. The method returns null in every case.
 */
package com.bytedance.sdk.openadsdk.z.h.h.bj;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.vq.h.h.vb;
import com.bytedance.sdk.openadsdk.vq.h.h.wl;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class h_2 implements Function {

    private final TTFeedAd.VideoAdListener bj;
    private ValueSet h;

    public h_2(TTFeedAd.VideoAdListener bj) {
        this.bj = bj;
        h = ValueSetConverter.defaultValueSet;
    }

    @Override
    public Object apply(Object obj) {
        return h((SparseArray) obj);
    }

    public Object h(SparseArray<Object> sparseArray) {
        // A null listener returns before the SparseArray is converted.
        if (bj == null) return null;
        ValueSet valueSet = ValueSetConverter.from(sparseArray).build();
        int i = valueSet.intValue(-99999987);
        switch (i) {
            case 161101:
                // Load, pause, start, continue and complete events each read key 0 as an object,
                // pass it through vb.h, and hand the listener a new wl built from the result.
                Object object = valueSet.objectValue(0, Object.class);
                wl videoAdInfo = new wl(vb.h(object));
                bj.onVideoLoad(videoAdInfo);
                break;
            case 161102:
                // The error codes come from keys 0 and 1, in that order.
                int i1 = valueSet.intValue(0);
                int i2 = valueSet.intValue(1);
                bj.onVideoError(i1, i2);
                break;
            case 161103:
                Object getAdMediationFunction = valueSet.objectValue(0, Object.class);
                wl video = new wl(vb.h(getAdMediationFunction));
                bj.onVideoAdPaused(video);
                break;
            case 161104:
                Object object1 = valueSet.objectValue(0, Object.class);
                wl videoAdInfo2 = new wl(vb.h(object1));
                bj.onVideoAdStartPlay(videoAdInfo2);
                break;
            case 161105:
                Object object4 = valueSet.objectValue(0, Object.class);
                wl adInfo = new wl(vb.h(object4));
                bj.onVideoAdContinuePlay(adInfo);
                break;
            case 161106:
                // Progress reads two longs from keys 0 and 1 and passes them in that order.
                long i3 = valueSet.longValue(0);
                long i4 = valueSet.longValue(1);
                bj.onProgressUpdate(i3, i4);
                break;
            case 161107:
                Object object3 = valueSet.objectValue(0, Object.class);
                wl info = new wl(vb.h(object3));
                bj.onVideoAdComplete(info);
                break;
        }
        return null;
    }
}
