/*
 * Runs runnables on one Handler bound to the default looper. post wraps the runnable in a Message
 * that comes back through handleMessage, while postDelayed hands it straight to the Handler.
 */
package com.bytedance.sdk.openadsdk.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.ThreadUtils;

/**
 * Runs runnables on the looper supplied by {@link ThreadUtils#getDefault()}.
 */
public class MainThreadPoster implements Handler.Callback {

    /**
     * Holder idiom: the JVM creates the single instance only when getInstance first touches this
     * nested class.
     */
    public static class SingletonHolder {
        public static final MainThreadPoster instance = new MainThreadPoster();
    }

    public static MainThreadPoster getInstance() {
        return SingletonHolder.instance;
    }

    private Handler handler;


    private MainThreadPoster(){
        Looper looper = ThreadUtils.getDefault().getLooper();
        handler = new Handler(looper,this);
    }

    public void post(Runnable runnable) {
        Message message = Message.obtain();
        message.obj = runnable;
        handler.sendMessage(message);
    }

    /**
     * Handler.postDelayed stores the runnable as the message callback, so it runs directly and
     * never reaches handleMessage.
     */
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable,delay);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        ((Runnable) message.obj).run();
        return false;
    }
}
