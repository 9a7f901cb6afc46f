/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn.adapter;

import android.view.ViewGroup;

import com.elravo.sdk.business.ad.AdEntity;
import com.elravo.sdk.business.adn.SlotAdnInfo;
import com.elravo.sdk.business.engine.AdTask;

/** An adapter of an ad shown in a container the app provides. */
public abstract class ContainerAdAdapter extends AdAdapter {
    /** Gives the container an adapter's ad goes into. */
    public interface AdContainerProvider {
        ViewGroup getAdContainer(AdAdapter adapter, boolean create);
    }

    protected AdContainerProvider adContainerProvider;

    public ContainerAdAdapter(AdEntity adEntity, SlotAdnInfo slotAdnInfo, AdTask adTask) {
        super(adEntity, slotAdnInfo, adTask);
    }

    public void setAdContainerProvider(AdContainerProvider provider) {
        this.adContainerProvider = provider;
    }

    public abstract ViewGroup getAdContainer();
}
