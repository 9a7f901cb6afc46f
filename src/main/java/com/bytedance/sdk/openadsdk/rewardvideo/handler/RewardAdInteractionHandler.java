/*
 * Maps bridge parcels onto a TTRewardVideoAd.RewardAdInteractionListener. dispatch converts the
 * parcel to a ValueSet and switches on the callback id, from 121101 to 121108. Six ids carry no
 * data and call a listener method directly. Ids 121106 and 121107 read their arguments by index in
 * the order RewardAdInteractionInvoker writes them. Every path returns null.
 */
package com.bytedance.sdk.openadsdk.rewardvideo.handler;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridge.ValueSetConverter;

import java.util.function.Function;

/**
 * Dispatches bridge calls, keyed by the callback id at -99999987, to the listener.
 */
public class RewardAdInteractionHandler implements Function {
    private final TTRewardVideoAd.RewardAdInteractionListener listener;

    public RewardAdInteractionHandler(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    public Object dispatch(SparseArray<Object> sparseArray) {
        // A null listener short-circuits before the parcel is converted.
        if (listener == null) {
            return null;
        }
        ValueSet set = ValueSetConverter.fromSparseArray(sparseArray).toValueSet();
        // Ids outside these eight fall through to the null return without calling the listener.
        switch (set.intValue(-99999987)) {
            case 121101: {
                listener.onAdShow();
                break;
            }
            case 121104: {
                listener.onVideoComplete();
                break;
            }
            case 121102: {
                listener.onAdVideoBarClick();
                break;
            }
            case 121103: {
                listener.onAdClose();
                break;
            }
            case 121106: {
                // Indexes 0 to 4 are the verify flag, amount, name, error code and message;
                // reordering either side breaks the other.
                boolean rewardVerify = set.booleanValue(0);
                int rewardAmount = set.intValue(1);
                String rewardName = set.stringValue(2);
                int errorCode = set.intValue(3);
                String errorMsg = set.stringValue(4);
                listener.onRewardVerify(rewardVerify,rewardAmount,rewardName,errorCode,errorMsg);
                break;
            }
            case 121108: {
                listener.onSkippedVideo();
                break;
            }
            case 121105: {
                listener.onVideoError();
                break;
            }
            case 121107: {
                // Index 0 is the validity flag, 1 the reward type and 2 an extra-info Bundle,
                // matching notifyRewardArrived.
                boolean isRewardValid = set.booleanValue(0);
                int rewardType = set.intValue(1);
                Bundle extraInfo = set.objectValue(2,Bundle.class);
                listener.onRewardArrived(isRewardValid,rewardType,extraInfo);
                break;
            }
        }
        return null;
    }
}
