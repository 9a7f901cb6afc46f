/*
 * Adapts an RxJava Observer into success and failure callbacks. The subscription is tracked in an
 * optional CompositeDisposable and removed once a value, an error or completion arrives.
 * Subclasses implement onSuccess and may override onBefore and onFailure. The Observer methods are
 * final, so this bookkeeping always runs.
 */
package com.meltezo.adv2.loader;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

public abstract class ResponseObserver<VM>  implements Observer<VM> {
    CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public ResponseObserver(@Nullable CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Unlinking happens only when a container was supplied. Without one, the disposable reference
     * stays set.
     */
    private void finish(){
        if (this.compositeDisposable != null) {
            this.compositeDisposable.remove(this.disposable);
            this.compositeDisposable = null;
            this.disposable = null;
        }
    }

    public abstract void onSuccess(VM vm);

    @Override
    public final void onNext(VM vm) {
        onSuccess(vm);
        // finish runs after the first value, so later items of a multi-value stream still reach
        // onSuccess, but the subscription is no longer tracked.
        finish();
    }

    public void onBefore() {}

    @Override
    public final void onError(Throwable e) {
        // The error is wrapped, so onFailure receives the original throwable as the cause of a
        // RuntimeException.
        onFailure(new RuntimeException(e));
        e.printStackTrace();
        finish();
    }

    public void onFailure(Throwable e) {

    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // Rejects a second onSubscribe while a disposable is already held, so onBefore runs at
        // most once per subscription.
        if (EndConsumerHelper.validate(this.disposable, d, this.getClass())) {
            if (this.compositeDisposable != null) {
                this.compositeDisposable.add(d);
            }

            this.disposable = d;
            this.onBefore();
        }
    }

    @Override
    public final void onComplete() {
        finish();
    }

}
