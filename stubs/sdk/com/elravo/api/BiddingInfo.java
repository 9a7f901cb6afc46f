/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.elravo.api;

public class BiddingInfo {
    final String adnName;
    final int price;
    final String result;

    private BiddingInfo(Builder b) {
        adnName = b.adnName;
        price = b.price;
        result = b.result;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String adnName;
        private int price;
        private String result;

        public Builder setAdnName(String adnName) {
            this.adnName = adnName;
            return this;
        }

        public Builder setAdId(String adId) {
            return this;
        }

        public Builder setPrice(int price) {
            this.price = price;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public BiddingInfo build() {
            return new BiddingInfo(this);
        }
    }
}
