package com.pririrex.monitor.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs tasks in the container made by createContainer: a named worker thread of the given
 * priority that takes tasks in order (KSerial), or the main thread (KMain).
 */
class KMPTaskExecutor {
    private var container: Executor? = null

    fun createContainer(name: String, type: ContainerType, priority: Int) {
        container = when (type) {
            ContainerType.KSerial -> Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, name).apply {
                    isDaemon = true
                    this.priority = priority
                }
            }
            ContainerType.KMain -> {
                val handler = Handler(Looper.getMainLooper())
                Executor { handler.post(it) }
            }
        }
    }

    fun startAsyncTask(task: () -> Unit) {
        val executor = container ?: throw IllegalStateException("no container, call createContainer first")
        executor.execute(task)
    }
}
