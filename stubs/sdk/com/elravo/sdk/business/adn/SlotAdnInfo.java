/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn;

import com.elravo.sdk.business.config.server.AdnConfig;

/** The adn a slot's ad came from. */
public class SlotAdnInfo {
    public final AdnConfig adn;

    public SlotAdnInfo(AdnConfig adn) {
        this.adn = adn;
    }
}
