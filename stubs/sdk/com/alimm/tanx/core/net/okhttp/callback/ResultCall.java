/*
 * Stand-in for the Tanx SDK's request result callback (app.net.RequestCallback and its runnables).
 */
package com.alimm.tanx.core.net.okhttp.callback;

public interface ResultCall {
    void onBefore();

    void onAfter();

    void inProgress(float progress);

    void onSuccess(String result);

    void onError(int code, String message);
}
