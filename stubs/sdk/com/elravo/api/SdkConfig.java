/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app and its adapters call.
 */
package com.elravo.api;

/** The SDK's start-up config: the app key, and whether ad networks may use the location. */
public class SdkConfig {
    private final String appKey;
    private final boolean useLocation;

    public SdkConfig(String appKey, boolean useLocation) {
        this.appKey = appKey;
        this.useLocation = useLocation;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean useLocation() {
        return useLocation;
    }
}
