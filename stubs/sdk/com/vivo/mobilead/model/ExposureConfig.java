/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.mobilead.model;

/** The SDK's exposure config: a threshold, -1 for none. */
public class ExposureConfig {
    public int threshold = -1;
}
