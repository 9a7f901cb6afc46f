/*
 * Supplies the view group that hosts an ad by asking the base class's adContainerProvider for it,
 * passing this adapter and false; the rest of the adapter's behaviour comes from
 * ContainerAdAdapter.
 */
package com.elravo.adn.meishu;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdEntity;
import com.elravo.sdk.business.adn.SlotAdnInfo;
import com.elravo.sdk.business.adn.adapter.ContainerAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

public class MeishuAdContainerAdapter extends ContainerAdAdapter {

    public MeishuAdContainerAdapter(@NonNull AdEntity adContext, SlotAdnInfo slotAdnInfo, @NonNull AdTask runtimeInfo) {
        super(adContext, slotAdnInfo, runtimeInfo);
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        // The result may be null, as the @Nullable annotation allows, so callers must handle a
        // missing container.
        return adContainerProvider.getAdContainer(this, false);
    }
}
