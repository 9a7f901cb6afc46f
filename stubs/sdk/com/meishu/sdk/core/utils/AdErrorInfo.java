/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.utils;

/** An error of a load (LOAD_ERROR) or a show (SHOW_ERROR). */
public class AdErrorInfo {
    public static final int LOAD_ERROR = 1;
    public static final int SHOW_ERROR = 2;

    private final int code;
    private final String message;
    private final int errorType;

    public AdErrorInfo(int code, String message, int errorType) {
        this.code = code;
        this.message = message;
        this.errorType = errorType;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorType() {
        return errorType;
    }
}
