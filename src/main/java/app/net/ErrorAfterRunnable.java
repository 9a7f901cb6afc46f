/*
 * Runnable that calls onAfter on the error holder's result callback, skipping the call when that
 * callback is null.
 */
package app.net;

public final class ErrorAfterRunnable implements Runnable {
    public final ErrorResultHolder holder;

    public ErrorAfterRunnable(ErrorResultHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        if (holder.resultCall != null) {
            holder.resultCall.onAfter();
        }
    }
}
