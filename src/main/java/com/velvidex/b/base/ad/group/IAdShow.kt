package com.velvidex.b.base.ad.group

/**
 * The game's ad calls (JS G1710.showScreenAds / showVideoAD), each with the game's JSON argument.
 */
interface IAdShow {
    fun showScreenAds(json: String)

    fun showVideoAD(json: String)
}
