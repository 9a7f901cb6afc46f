/*
 * Stand-in for the Tanx SDK's error codes (the ones the app.net callbacks report).
 */
package com.alimm.tanx.core.ut;

public enum UtErrorCode {
    NETWORK_REQUEST_EXCEPTION(3001, "network request failed"),
    NETWORK_HTTP_CODE_EXCEPTION(3002, "http status not 2xx"),
    NETWORK_DOWNLOAD_EXCEPTION(3003, "download failed");

    private final int intCode;
    private final String msg;

    UtErrorCode(int intCode, String msg) {
        this.intCode = intCode;
        this.msg = msg;
    }

    public int getIntCode() {
        return intCode;
    }

    public String getMsg() {
        return msg;
    }
}
