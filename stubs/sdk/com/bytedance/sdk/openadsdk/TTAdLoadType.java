/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

/** Whether an ad is loaded to show now or preloaded. */
public enum TTAdLoadType {
    UNKNOWN, LOAD, PRELOAD
}
