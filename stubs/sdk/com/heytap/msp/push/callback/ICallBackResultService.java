/*
 * Stand-in for the OPPO push SDK's (HeytapPush, not served by Maven Central) result callback: the
 * members the app overrides.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String message);
}
