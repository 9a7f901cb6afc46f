/*
 * Converts an AdSlot to a SparseArray keyed by integers in the 260xxx range, and rebuilds an
 * AdSlot from such an array. toSparseArray writes fields through ValueSetConverter and wraps
 * reward name, reward amount and the icon-style flag in Supplier objects that read the slot
 * lazily. toAdSlot wraps the array in a ValueSet and feeds the keys back into an AdSlot.Builder.
 * Load types travel as small integers through adLoadTypeToInt and intToAdLoadType. The mediation
 * slot travels as a function object that MediationAdSlotProxy queries later.
 */
package com.bytedance.sdk.openadsdk.valuebridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.adapter.bridge.MediationSlotFunctions;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.convert.MediationAdSlotBridge;

import bridge.ValueSetConverter;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Converts an {@link AdSlot} to a key/value array and back.
 */
public class AdSlotBridge {

    /**
     * Returns an empty array for a null slot; otherwise each field is written under its own key,
     * and toAdSlot reads most of these keys back.
     */
    public static final SparseArray<Object> toSparseArray(final AdSlot adSlot) {
        if (adSlot == null) {
            return new SparseArray<>();
        }
        ValueSetConverter converter = ValueSetConverter.create();
        converter.putString(260001, adSlot.getAdId());
        converter.putString(260002, adSlot.getCreativeId());
        converter.putString(260003, adSlot.getExt());
        converter.putString(260004, adSlot.getCodeId());
        converter.putBoolean(260005, adSlot.isAutoPlay());
        converter.putInt(260006, adSlot.getImgAcceptedWidth());
        converter.putInt(260007, adSlot.getImgAcceptedHeight());
        converter.putFloat(260008, adSlot.getExpressViewAcceptedWidth());
        converter.putFloat(260009, adSlot.getExpressViewAcceptedHeight());
        converter.putBoolean(260010, adSlot.isSupportDeepLink());
        converter.putBoolean(260011, adSlot.isSupportRenderConrol());
        converter.putInt(2600012, adSlot.getAdCount());
        converter.putString(260013, adSlot.getMediaExtra());
        converter.putString(260014, adSlot.getUserID());
        converter.putInt(260015, adSlot.getOrientation());
        converter.putInt(260016, adSlot.getNativeAdType());
        converter.putObject(260017, adSlot.getExternalABVid());
        converter.putInt(260018, adSlot.getAdloadSeq());
        converter.putString(260019, adSlot.getPrimeRit());
        converter.putInt(260020, adSlot.getAdType());
        converter.putString(260021, adSlot.getBidAdm());
        converter.putString(260022, adSlot.getUserData());
        // Stored as a boxed Integer through putObject so that a load type with no mapping can be
        // kept as null; see adLoadTypeToInt for the values.
        converter.putObject(260023, adLoadTypeToInt(adSlot.getAdLoadType()));
        converter.putObject(260024, new Supplier<String>() {
            @Override
            public String get() {
                return adSlot.getRewardName();
            }
        });
        converter.putObject(260025, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adSlot.getRewardAmount();
            }
        });
        converter.putObject(260026, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return adSlot.isSupportIconStyle();
            }
        });

        // The mediation entry is written only when a mediation slot exists, so without one the key
        // is absent rather than holding null.
        if (adSlot.getMediationAdSlot() != null) {
            converter.putObject(8260028, new MediationAdSlotBridge.AdSlotFunction(adSlot.getMediationAdSlot()));
        }

        return converter.build().sparseArray();
    }

    /**
     * The builder starts fresh, so if the ValueSet cannot be built every field keeps the builder's
     * defaults.
     */
    public static AdSlot toAdSlot(SparseArray<Object> sparseArray) {
        AdSlot.Builder builder = new AdSlot.Builder();

        ValueSet valueSet = ValueSetConverter.from(sparseArray).build();
        if (valueSet != null) {
            // The stored mediation entry is turned into a function and wrapped in a proxy, which
            // is asked once below for the slot through getMediationAdSlot.
            MediationAdSlotProxy proxy = new MediationAdSlotProxy(MediationSlotFunctions.asFunction(valueSet.objectValue(8260028, Object.class)));
            // Keys mirror those written by toSparseArray. The load type goes through
            // intToAdLoadType, so for example a stored 1 becomes PRELOAD, while -1 or any value
            // other than 1 or 3 becomes UNKNOWN.
            builder.setAdId(valueSet.stringValue(260001))
                    .setCreativeId(valueSet.stringValue(260002))
                    .setExt(valueSet.stringValue(260003))
                    .setCodeId(valueSet.stringValue(260004))
                    .setIsAutoPlay(valueSet.booleanValue(260005))
                    .setImageAcceptedSize(valueSet.intValue(260006), valueSet.intValue(260007))
                    .setExpressViewAcceptedSize(valueSet.floatValue(260008), valueSet.floatValue(260009))
                    .setSupportDeepLink(valueSet.booleanValue(260010))
                    .setAdCount(valueSet.intValue(2600012))
                    .setMediaExtra(valueSet.stringValue(260013))
                    .setUserID(valueSet.stringValue(260014))
                    .setExternalABVid(valueSet.objectValue(260017, int[].class))
                    .setAdloadSeq(valueSet.intValue(260018))
                    .setPrimeRit(valueSet.stringValue(260019))
                    .setAdType(valueSet.intValue(260020))
                    .withBid(valueSet.stringValue(260021))
                    .setUserData(valueSet.stringValue(260022))
                    .setAdLoadType(intToAdLoadType(valueSet.intValue(260023)))
                    .setMediationAdSlot(proxy.getMediationAdSlot())
                    .setOrientation(valueSet.intValue(260015))
                    .setRewardName(valueSet.objectValue(260024, String.class))
                    .setRewardAmount(valueSet.intValue(260025));
            // supportRenderControl takes no argument, so it is called only when the stored flag is
            // true; otherwise the builder default stays.
            if (valueSet.booleanValue(260011)) {
                builder.supportRenderControl();
            }
        }
        return builder.build();
    }

    /**
     * Maps UNKNOWN to -1, LOAD to 3 and PRELOAD to 1. A null input or any other constant gives
     * null, so the entry then holds no number.
     */
    private static Integer adLoadTypeToInt(TTAdLoadType loadType) {
        if (loadType == null) {
            return null;
        }
        if (loadType == TTAdLoadType.UNKNOWN) {
            return -1;
        } else if (loadType == TTAdLoadType.LOAD) {
            return 3;
        } else if (loadType == TTAdLoadType.PRELOAD) {
            return 1;
        } else
            return null;
    }

    /**
     * Reverses adLoadTypeToInt for 3 and 1. Every other int, including the -1 written for UNKNOWN,
     * falls through to UNKNOWN.
     */
    private static TTAdLoadType intToAdLoadType(int load) {
        if (load == 3) {
            return TTAdLoadType.LOAD;
        } else if (load == 1) {
            return TTAdLoadType.PRELOAD;
        }
        return TTAdLoadType.UNKNOWN;
    }


    /**
     * Asks a bridged function for the mediation ad slot it holds.
     */
    public static class MediationAdSlotProxy {

        /**
         * Function supplied at construction; getMediationAdSlot calls it once per request with a
         * small request array.
         */
        private Function<SparseArray<Object>, Object> converter;

        public MediationAdSlotProxy(Function<SparseArray<Object>, Object> converter) {
            this.converter = converter;
        }

        /**
         * Builds a one-entry request array and passes it to the function. The result is returned
         * only if it is an IMediationAdSlot, so any other result, including null, yields null.
         */
        public IMediationAdSlot getMediationAdSlot() {
            SparseArray<Object> sparseArray = new SparseArray<>();
            sparseArray.put(-99999987, 8260031);
            Object object = converter.apply(sparseArray);
            if (object instanceof IMediationAdSlot) {
                return (IMediationAdSlot) object;
            } else {
                return null;
            }
        }
    }
}
