package com.meltezo.adv2.model.cache.bidding.gdt;

/**
 * Loss reasons GDT's sendLossNotification takes: 1 a higher bid won, 10001 any other reason.
 */
public enum GdtLoseType {
    NOTWIN(1),
    ERROR(10001);

    private final int desc;

    GdtLoseType(int desc) {
        this.desc = desc;
    }

    public int getDesc() {
        return desc;
    }
}
