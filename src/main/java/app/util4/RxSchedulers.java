package app.util4;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

import app.concurrent.ThreadPools;

/**
 * RxJava线程切换工具
 */
public abstract class RxSchedulers {

    /**
     * Upstream work subscribes on the shared ThreadPools executor; results arrive on the Android
     * main thread.
     */
    public static ObservableTransformer applySchedulers() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable observable) {
                return observable
                        .subscribeOn(ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Builds a new Scheduler around the ThreadPools executor on every call.
     */
    public static Scheduler ioScheduler() {
        return Schedulers.from((Executor) ThreadPools.executor.invoke());
    }

}
