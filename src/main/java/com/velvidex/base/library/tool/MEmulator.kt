package com.velvidex.base.library.tool

import android.app.Application
import android.os.Build
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Emulator check, run once at start (BaseApp); the result goes to the lock requests (isEmulator).
 */
object MEmulator {

    private var emulator = false

    fun check(app: Application) {
        emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
                Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
                Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")
        if (emulator) {
            MStatNew.hitEmulator()
        }
    }

    fun isEmulator(): Boolean = emulator
}
