package com.meltezo.adv2.loader.adplan;

/**
 * The user strategy (ap-gateway/ap/v1/getUser): whether ads may be shown, the user's IP as the
 * server sees it, and whether the ad config should be fetched again.
 */
public class AdUserRsp {
    public boolean canExposure = true;
    public String ip;
    public boolean needRefreshConfig;
}
