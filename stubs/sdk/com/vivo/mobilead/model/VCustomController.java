/*
 * Stand-in for the vivo ad SDK, com.vivo.mobilead, which can't be had here: only the members the
 * app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }
}
