/*
 * Turns each SparseArray the caller passes through Function.apply into a ValueSet and forwards one
 * event code to a TTFeedAd.VideoRewardListener. Any other code is ignored, and apply always
 * returns null.
 */
package com.bytedance.sdk.openadsdk.z.h.h.bj;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

public class bj implements Function {

    private final TTFeedAd.VideoRewardListener h;


    public bj(TTFeedAd.VideoRewardListener h) {
        this.h = h;
    }

    @Override
    public Object apply(Object obj) {
        return h((SparseArray) obj);
    }

    public Object h(SparseArray<Object> sparseArray) {
        // With no listener, nothing is built or read.
        if (h == null) return null;
        ValueSet valueSet = ValueSetConverter.from(sparseArray).build();
        // Key -99999987 holds the event code; for code 163101, key 0 holds the count passed on.
        int i = valueSet.intValue(-99999987);
        if (i == 163101) {//倒计时回调
            int count = valueSet.intValue(0);
            h.onFeedRewardCountDown(count);
        }
        return null;
    }
}
