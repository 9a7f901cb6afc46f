/*
 * Serializable record of a hit id plus a flag and message for an invalid reward; toString prints
 * only the hit id.
 */
package com.meltezo.base.sdk.ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class AdInfoEntity implements Serializable {

    public String hitID;
    public boolean rewardInvalid = false;
    public String rewardInvalidMsg;

    public AdInfoEntity(@Nullable String hitID) {
        this.hitID = hitID;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdInfoEntity(hitID=" + hitID + ")";
    }

}
