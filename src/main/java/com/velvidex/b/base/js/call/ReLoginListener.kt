package com.velvidex.b.base.js.call

import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.base.business.base.BaseApp

/**
 * JS tokenExpired: once ReLoginDialog has logged the user out and closed the game, the login
 * screen opens.
 */
class ReLoginListener : MCallBackResult<Boolean> {
    override fun onResult(result: Boolean) {
        if (result) {
            BaseApp.appFunc.openLoginActivity(GameHandler.gameActivity)
        }
    }
}
