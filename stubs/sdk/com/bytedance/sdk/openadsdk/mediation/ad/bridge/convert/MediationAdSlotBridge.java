/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.convert;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;

public final class MediationAdSlotBridge {
    private MediationAdSlotBridge() {
    }

    /** The slot's mediation part over the bridge: call 8260031 answers it. */
    public static class AdSlotFunction implements Function<SparseArray<Object>, Object> {
        private final IMediationAdSlot slot;

        public AdSlotFunction(IMediationAdSlot slot) {
            this.slot = slot;
        }

        @Override
        public Object apply(SparseArray<Object> args) {
            Object id = args == null ? null : args.get(-99999987);
            return Integer.valueOf(8260031).equals(id) ? slot : null;
        }
    }
}
