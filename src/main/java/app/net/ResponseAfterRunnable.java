/*
 * Runnable posted after a successful response; it calls onAfter on the request callback's result
 * callback if one is set.
 */
package app.net;

public final class ResponseAfterRunnable implements Runnable {
    public final RequestCallback requestCallback;

    public ResponseAfterRunnable(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public final void run() {
        if (this.requestCallback.resultCall != null) {
            this.requestCallback.resultCall.onAfter();
        }

    }
}
