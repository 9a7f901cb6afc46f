/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.reward.playagain.bridge.api.callback;

/** How the app answers whether a reward ad may play again. */
public interface PlayAgainConditionCallback {
}
