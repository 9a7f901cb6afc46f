/*
 * Builds label/value rows of memory figures in a fixed order. First come the process's PSS
 * figures, when the system returns them. Then come the Java and native heap figures, and last the
 * system-wide available memory and the low-memory flag. Every size is shown in megabytes with two
 * decimals.
 */
package com.velvidex.base.debug.page.tabs.memory.basic

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process

import com.velvidex.base.debug.page.base.CommonData

/**
 * This process's memory as the system counts it (PSS in KB, from ActivityManager) and its heaps
 * (bytes, shown in MB).
 */
object MemoryDump {

    /**
     * Bytes per megabyte, kept as a float so the division in mb keeps its fraction.
     */
    private const val M_SIZE = 1024f * 1024f

    /**
     * For example, 3,145,728 bytes gives "3.00M".
     */
    private fun mb(bytes: Long) = String.format("%.2fM", bytes / M_SIZE)

    /**
     * PSS values arrive in KB; for example, 2048 KB gives "2.00M".
     */
    private fun kb(kb: Int) = String.format("%.2fM", kb / 1024f)

    fun getMemoryInfo(activity: Activity): ArrayList<CommonData<String, String>> {
        val list = arrayListOf<CommonData<String, String>>()
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // When the query yields nothing for this pid, the four PSS rows are left out and the list
        // starts with the heap rows.
        manager.getProcessMemoryInfo(intArrayOf(Process.myPid()))?.firstOrNull()?.let {
            list.add(CommonData("总内存(PSS)", kb(it.totalPss)))
            list.add(CommonData("Java(PSS)", kb(it.dalvikPss)))
            list.add(CommonData("Native(PSS)", kb(it.nativePss)))
            list.add(CommonData("其他(PSS)", kb(it.otherPss)))
        }
        val runtime = Runtime.getRuntime()
        // Used Java heap is the allocated heap minus its free part. For example, 64 MB total with
        // 24 MB free shows "40.00M".
        list.add(CommonData("Java堆已用", mb(runtime.totalMemory() - runtime.freeMemory())))
        list.add(CommonData("Java堆上限", mb(runtime.maxMemory())))
        list.add(CommonData("Native堆已用", mb(Debug.getNativeHeapAllocatedSize())))
        list.add(CommonData("Native堆大小", mb(Debug.getNativeHeapSize())))
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the object passed in rather than returning a new one.
        manager.getMemoryInfo(memoryInfo)
        list.add(CommonData("系统可用内存", mb(memoryInfo.availMem)))
        list.add(CommonData("低内存", memoryInfo.lowMemory.toString()))
        return list
    }
}
