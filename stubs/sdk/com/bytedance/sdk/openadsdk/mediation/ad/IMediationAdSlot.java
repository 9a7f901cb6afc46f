/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

/** The mediation part of an ad slot; the app's code only hands it on. */
public interface IMediationAdSlot {
}
