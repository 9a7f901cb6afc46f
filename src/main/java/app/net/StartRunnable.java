/*
 * Runnable that calls onBefore on the callback given at construction; the callback must be
 * non-null, since run does not check it.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_for;

public final class StartRunnable implements Runnable {
    public final ResultCall resultCall;

    public StartRunnable(tanxc_for resultCall) {
        this.resultCall = resultCall;
    }

    public final void run() {
        this.resultCall.onBefore();
    }
}
