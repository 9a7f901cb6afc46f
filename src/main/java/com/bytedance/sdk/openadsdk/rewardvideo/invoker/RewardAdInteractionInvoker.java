/*
 * Turns reward video events into SparseArray parcels and sends them through one callback Function,
 * the sending side of RewardAdInteractionHandler. Every method writes the callback id and
 * Void.class, and the two events with data first put their arguments at index 0 upward. The result
 * of apply is always ignored. Each id here must match a case the handler switches on, or the
 * handler calls nothing.
 */
package com.bytedance.sdk.openadsdk.rewardvideo.invoker;

import android.os.Bundle;
import android.util.SparseArray;

import bridge.FallbackFunctions;

import java.util.function.Function;

/**
 * Key -99999987 holds the callback id, key -99999985 the expected result type.
 */
public class RewardAdInteractionInvoker {
    private final Function<SparseArray<Object>, Object> callback;

    public RewardAdInteractionInvoker(Function<SparseArray<Object>, Object> function) {
        // Replacing a null function with FallbackFunctions.defaultFunction keeps every notify
        // method from calling apply on null.
        this.callback = function == null ? FallbackFunctions.defaultFunction : function;
    }

    public void notifyAdShow() {
        // Capacity 2 covers just the two key entries for events that carry no data.
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121101);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyVideoComplete() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121104);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyAdVideoBarClick() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121102);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyAdClose() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121103);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Seven entries: five arguments at 0 to 4 plus the two keys, with the boolean and ints
        // autoboxed.
        SparseArray<Object> parcel = new SparseArray<Object>(7);
        parcel.put(0, rewardVerify);
        parcel.put(1, rewardAmount);
        parcel.put(2, rewardName);
        parcel.put(3, errorCode);
        parcel.put(4, errorMsg);
        parcel.put(-99999987, 121106);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifySkippedVideo() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121108);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyVideoError() {
        SparseArray<Object> parcel = new SparseArray<Object>(2);
        parcel.put(-99999987, 121105);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

    public void notifyRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // Five entries: three arguments plus the two keys.
        SparseArray<Object> parcel = new SparseArray<Object>(5);
        parcel.put(0, isRewardValid);
        parcel.put(1, rewardType);
        parcel.put(2, extraInfo);
        parcel.put(-99999987, 121107);
        parcel.put(-99999985, Void.class);
        callback.apply(parcel);
    }

}
