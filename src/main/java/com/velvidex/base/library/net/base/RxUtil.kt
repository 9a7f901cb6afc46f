package com.velvidex.base.library.net.base

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request on the IO scheduler and hands its body to the observer on the main thread.
 */
object RxUtil {
    fun rx(observable: Observable<String>, observer: Observer<String>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
