package com.velvidex.base.business.notification

import android.app.Activity
import android.os.Bundle

/**
 * The notification's tap target: it opens in the app's task, which brings that task to the front
 * with its own top screen, and closes at once. With no app task left it starts the app as its
 * launcher icon would.
 */
class GangplankActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
        finish()
    }
}
