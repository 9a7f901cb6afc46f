/*
 * Holds a carrier config together with a feature-V2 flag.
 */
package uaid

import network.CarrierConfig

data class ZaidConfig(
    val uaidConfig: CarrierConfig,
    val enableFeatureV2: Boolean
)
