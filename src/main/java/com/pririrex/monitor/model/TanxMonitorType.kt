package com.pririrex.monitor.model

/**
 * The kind of a monitor event; the three values are compared by identity.
 */
class TanxMonitorType private constructor(val name: String) {
    companion object {
        val CLICK = TanxMonitorType("click")
        val EXPOSE = TanxMonitorType("expose")
        val INTERACT = TanxMonitorType("interact")
    }
}
