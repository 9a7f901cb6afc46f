/*
 * A process-wide Handler on the main looper that passes a download-not-installed notice to a
 * reward video listener. The listener is itself set by a MSG_SET_LISTENER message and held weakly,
 * so this handler does not keep it alive. Messages run in posting order on the main thread, so a
 * listener set before a notice is posted is the one that receives it.
 */
package com.meltezo.adv2.model.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.debug.AdLog;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import java.lang.ref.WeakReference;

public class StaticHandler extends Handler {

    public static final int MSG_DOWNLOAD_NOT_INSTALL = 1;
    public static final int MSG_SET_LISTENER = 2;

    /**
     * Starts empty, so notices that arrive before any listener is set are dropped.
     */
    private WeakReference<RewardVideoAdListener> listenerRef = new WeakReference<>(null);

    public static class Holder {
        /**
         * Holder idiom: created on the first getInstance call, with class initialization ensuring
         * a single instance.
         */
        static final StaticHandler INSTANCE = new StaticHandler();

        private Holder() {}
    }

    public static StaticHandler getInstance() {
        return Holder.INSTANCE;
    }

    private StaticHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Read before the switch, so for MSG_SET_LISTENER the log shows the previous listener.
        RewardVideoAdListener listener = listenerRef.get();
        AdLog.debug("StaticHandler", "handleMessage: " + msg.what + ", listener: " + listener);
        switch (msg.what) {
            case MSG_SET_LISTENER:
                // msg.obj must be a RewardVideoAdListener or null; any other type throws
                // ClassCastException.
                listenerRef = new WeakReference<>((RewardVideoAdListener) msg.obj);
                break;
            case MSG_DOWNLOAD_NOT_INSTALL:
                if (listener != null) {
                    // The notice is dropped if no listener was set or it has been
                    // garbage-collected.
                    listener.onDownloadNotInstall((ApkEntity) msg.obj);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

}
