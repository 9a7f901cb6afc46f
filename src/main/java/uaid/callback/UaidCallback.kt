/*
 * A callback that receives a UaidResult through its one method, onUaidResult.
 */
package uaid.callback

import network.UaidResult

interface UaidCallback {
    fun onUaidResult(uaidResult: UaidResult)
}
