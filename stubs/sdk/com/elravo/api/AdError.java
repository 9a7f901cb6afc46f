/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
