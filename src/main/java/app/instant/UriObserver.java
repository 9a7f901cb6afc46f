/*
 * Waits for a change on one content URI, then answers the router callback with a response built
 * from that URI and unregisters itself. Every observer is dispatched on one shared HandlerThread,
 * which obtainCallbackHandler creates on first use and recreates if it has died.
 */
package app.instant;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

import app.data.ResponseBuilder;

public class UriObserver extends ContentObserver {

    public Context context;
    public Map params;
    public Callback callback;
    public Uri uri;

    public static Handler callbackHandler;


    @Override
    public void onChange(boolean selfChange) {
        if (uri != null) {
            // A change reported without a URI is treated as a change to the watched URI.
            onChange(selfChange, uri);
        } else if (context != null) {
            // With no URI there is nothing to match, so the observer just unregisters.
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri scanUri) {
        // Changes on other URIs are ignored and the observer stays registered.
        if (uri != null && uri.equals(scanUri)) {
            if (context != null) {
                if (callback != null) {
                    callback.onResponse(params, ResponseBuilder.build(context, scanUri));
                }
                // Unregisters after the first match, even when the callback is null, so later
                // changes do not answer again.
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    public UriObserver(Context context,
                Map params,
                Callback callback,
                Uri uri) {
        // The handler must exist before the superclass constructor runs, hence the static call in
        // the argument.
        super(obtainCallbackHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    public final static Object lock = new Object();
    public static HandlerThread handlerThread;

    // Starts the shared callback thread again if it is missing or has died.
    public static Handler obtainCallbackHandler() {
        synchronized (lock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                // getLooper waits until the new thread's looper is ready, and the fallback binds
                // to the calling thread's looper.
                callbackHandler = looper != null ? new Handler(looper) : new Handler();
            }
            return callbackHandler;
        }
    }


}
