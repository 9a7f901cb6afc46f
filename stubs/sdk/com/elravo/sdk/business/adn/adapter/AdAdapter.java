/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdEntity;
import com.elravo.sdk.business.adn.SlotAdnInfo;
import com.elravo.sdk.business.engine.AdTask;

/** A loaded ad the mediation can show, with its adn and task. */
public class AdAdapter {
    public final AdEntity adEntity;
    public final SlotAdnInfo slotAdnInfo;
    public final AdTask adTask;
    private boolean prepared;

    public AdAdapter(AdEntity adEntity, SlotAdnInfo slotAdnInfo, AdTask adTask) {
        this.adEntity = adEntity;
        this.slotAdnInfo = slotAdnInfo;
        this.adTask = adTask;
    }

    /** Marks the ad as about to show. */
    public void prepareShow() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
