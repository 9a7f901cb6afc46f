/*
 * Delivers "downloaded but not installed" notices to the current reward-video listener on the main
 * thread. The listener is not set directly but through a MSG_SET_LISTENER message, and it is held
 * only weakly, so once it is garbage-collected, later notices are dropped. A
 * MSG_DOWNLOAD_NOT_INSTALL message carries an ApkEntity and reaches whichever listener the last
 * handled set message left in place.
 */
package com.meltezo.adsdkgroup.model.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import java.lang.ref.WeakReference;

import app.debug.AdLog;

public class StaticHandler extends Handler {
    public static final int MSG_DOWNLOAD_NOT_INSTALL = 1;
    public static final int MSG_SET_LISTENER = 2;

    public static class Holder {
        /**
         * The holder idiom: the instance is created the first time getInstance touches Holder.
         */
        static final StaticHandler INSTANCE = new StaticHandler();

        private Holder() {}
    }
    /**
     * Starts empty, so notices handled before any listener is set are dropped.
     */
    private WeakReference<RewardVideoAdListener> listenerRef = new WeakReference<>(null);
    private StaticHandler() {
        // Bound to the main looper, so both the listener swap and the notice delivery run on the
        // main thread, in posting order.
        super(Looper.getMainLooper());
    }

    public static StaticHandler getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public void handleMessage(Message msg) {
        RewardVideoAdListener listener = listenerRef.get();
        AdLog.debug("StaticHandler", "handleMessage: " + msg.what + ", listener: " + listener);
        if (msg.what == MSG_DOWNLOAD_NOT_INSTALL) {
            if (listener != null) {
                listener.onDownloadNotInstall((ApkEntity)msg.obj);
            }
        } else if (msg.what == MSG_SET_LISTENER) {
            // A null obj clears the listener. An obj of another type makes the cast throw.
            listenerRef = new WeakReference<>((RewardVideoAdListener)msg.obj);
        } else {
            // Other message codes fall through to Handler's default handling, which does nothing.
            super.handleMessage(msg);
        }
    }
}
