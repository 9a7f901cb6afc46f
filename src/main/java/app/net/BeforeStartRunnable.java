/*
 * Runs the onBefore hook of the call it was given as a Runnable, so it can be handed to a handler
 * or executor.
 */
package app.net;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_if;

public final class BeforeStartRunnable implements Runnable {

    public final ResultCall resultCall;

    public BeforeStartRunnable(tanxc_if call) {
        resultCall = call;
    }

    @Override
    public final void run() {
        resultCall.onBefore();
    }
}
