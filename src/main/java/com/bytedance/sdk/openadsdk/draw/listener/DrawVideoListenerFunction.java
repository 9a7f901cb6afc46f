/*
 * Adapts an app-side DrawVideoListener to the Function interface so that it can receive
 * SparseArray events. Each event is turned into a ValueSet, its sub-id under key -99999987 is
 * read, and 171101 calls onClick while 171102 calls onClickRetry.
 */
package com.bytedance.sdk.openadsdk.draw.listener;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * 将APP的TTDrawFeedAd.DrawVideoListener转换为Function
 */
public class DrawVideoListenerFunction implements Function {
    private final TTDrawFeedAd.DrawVideoListener listener;

    public DrawVideoListenerFunction(TTDrawFeedAd.DrawVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object value) {
        // The argument must be a SparseArray; any other non-null type fails this cast with
        // ClassCastException.
        SparseArray<Object> event = (SparseArray<Object>) value;
        return handleEvent(event);
    }

    public Object handleEvent(SparseArray<Object> event) {
        // With no listener the event is not converted at all, and the method returns null in every
        // case, so callers never get a result value.
        if (listener == null) return null;
        ValueSet values = ValueSetConverter.from(event).build();

        int id = values.intValue(-99999987); // retSubId
        switch (id) {
            // 点击回调
            case 171101:
                listener.onClick();
                break;
            // 重试点击回调
            case 171102:
                listener.onClickRetry();
                break;
            // Unknown sub-ids are ignored without error.
            default:
                break;
        }
        return null;
    }
}
