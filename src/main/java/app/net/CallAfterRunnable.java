/*
 * Runnable that calls onAfter on the holder's result callback, doing nothing when that callback is
 * null.
 */
package app.net;

public final class CallAfterRunnable implements Runnable {
    public final ResultCallHolder holder;

    public CallAfterRunnable(ResultCallHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        if (this.holder.resultCall != null) {
            holder.resultCall.onAfter();
        }

    }
}
