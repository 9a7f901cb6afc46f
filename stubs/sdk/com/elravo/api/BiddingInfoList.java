/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

import java.util.ArrayList;
import java.util.List;

public class BiddingInfoList {
    final List<BiddingInfo> items;

    private BiddingInfoList(List<BiddingInfo> items) {
        this.items = items;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<BiddingInfo> items = new ArrayList<>();

        public Builder add(BiddingInfo info) {
            items.add(info);
            return this;
        }

        public BiddingInfoList build() {
            return new BiddingInfoList(new ArrayList<>(items));
        }
    }
}
