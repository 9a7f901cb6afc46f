/*
 * Stand-in for the Tanx SDK's upload-progress request body: only its listener type is used
 * (app.net.RequestProgressListener).
 */
package com.alimm.tanx.core.net.okhttp.request;

public final class MyRequestBody {
    private MyRequestBody() {
    }

    public interface Listener {
        void onRequestProgress(long byteWrite, long contentLength);
    }
}
