/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.ad.model;

/** An ad's exposure settings: its threshold, or that it ignores one. */
public class AdSettings {
    private final boolean thresholdIgnored;
    private final int thresholdValue;

    public AdSettings(boolean thresholdIgnored, int thresholdValue) {
        this.thresholdIgnored = thresholdIgnored;
        this.thresholdValue = thresholdValue;
    }

    public boolean isThresholdIgnored() {
        return thresholdIgnored;
    }

    public int getThresholdValue() {
        return thresholdValue;
    }
}
