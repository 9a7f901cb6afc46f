/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which can't be had here:
 * only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

/** A location the app hands the SDK. */
public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
