package com.meltezo.adv2.model.cache.bidding.tt;

/**
 * Loss reasons CSJ's loss() takes: "102" a higher bid won, "2" the ad timed out.
 */
public enum TTLoseType {
    NOTWIN("102"),
    TimeOut("2");

    public final String desc;

    TTLoseType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
