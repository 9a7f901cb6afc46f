/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.model.nativead;

/** The SDK's data of a native ad, handed through the bridge as it is. */
public interface NativeAdData {
}
