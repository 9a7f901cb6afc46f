package com.pririrex.monitor.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the app goes to the background (the process lifecycle stops).
 */
internal class AppLifecycleManager {
    interface Listener {
        fun onAppEnterBackground()
    }

    companion object {
        private val listeners = CopyOnWriteArrayList<Listener>()
        private var observing = false

        fun addListener(listener: Listener) {
            listeners.add(listener)
            if (observing) return
            observing = true
            // Lifecycle observers are added on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) observe() else Handler(Looper.getMainLooper()).post { observe() }
        }

        private fun observe() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    for (l in listeners) l.onAppEnterBackground()
                }
            })
        }
    }
}
