/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.ad.model;

/** A served ad as the SDK holds it: here only its settings. */
public class AdModel {
    private final AdSettings settings;

    public AdModel(AdSettings settings) {
        this.settings = settings;
    }

    public AdSettings getSettings() {
        return settings;
    }
}
