package event

import com.velvidex.base.library.tool.stat.MStat

/**
 * The app's own events: sendLogin tells the stats that the user has signed in (the event carries
 * the new user id, as every stat does).
 */
class AppEvent private constructor() {

    fun sendLogin() {
        MStat.hit("Login").send()
    }

    companion object {
        private val instance = AppEvent()

        @JvmStatic
        fun getInstance(): AppEvent = instance
    }
}
