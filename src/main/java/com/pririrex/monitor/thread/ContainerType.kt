package com.pririrex.monitor.thread

/** Where a task container runs its tasks: one worker thread in order, or the main thread. */
enum class ContainerType {
    KSerial,
    KMain
}
