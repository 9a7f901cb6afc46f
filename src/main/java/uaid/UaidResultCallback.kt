/*
 * Forwards each UAID result unchanged to the handler held by UaidHolder.
 */
package uaid

import network.UaidResult
import uaid.callback.UaidCallback

internal class UaidResultCallback : UaidCallback {
    override fun onUaidResult(uaidResult: UaidResult) {
        UaidHolder.handler.handleUaidResult(uaidResult)
    }
}
