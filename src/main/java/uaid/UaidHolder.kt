package uaid

import network.UaidResult

/**
 * Keeps the latest UAID result its handler was given.
 */
object UaidHolder {
    @Volatile
    var latest: UaidResult? = null

    val handler = Handler()

    class Handler {
        fun handleUaidResult(uaidResult: UaidResult) {
            latest = uaidResult
        }
    }
}
