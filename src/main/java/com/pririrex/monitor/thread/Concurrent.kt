package com.pririrex.monitor.thread

/** Makes task executors; each gets its container from createContainer. */
class Concurrent {
    fun initTaskExecutor(): KMPTaskExecutor = KMPTaskExecutor()
}
