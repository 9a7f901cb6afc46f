/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.interop;

import android.util.SparseArray;

/** An event's values with a second set of extra values beside them. */
public class ExtraSparseArray extends SparseArray<Object> {
    private final SparseArray<Object> extras = new SparseArray<>();

    public SparseArray<Object> getExtras() {
        return extras;
    }
}
