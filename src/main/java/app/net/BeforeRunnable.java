/*
 * Runnable that calls onBefore on the callback given at construction; unlike the after-runnables,
 * run does no null check.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_do;

public final class BeforeRunnable implements Runnable {
    public final ResultCall resultCall;

    public BeforeRunnable(tanxc_do resultCall) {
        this.resultCall = resultCall;
    }

    public final void run() {
        this.resultCall.onBefore();
    }
}
