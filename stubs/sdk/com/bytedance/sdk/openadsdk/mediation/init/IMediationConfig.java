/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

/** The mediation part of the start-up config; the app's code only hands it on. */
public interface IMediationConfig {
}
