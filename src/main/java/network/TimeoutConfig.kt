package network

/**
 * One carrier's setting in CarrierConfig: whether it is on, and its timeout in milliseconds.
 */
data class TimeoutConfig(
    var enabled: Boolean,
    var timeout: Long
)
