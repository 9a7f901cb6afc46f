/*
 * Bidding slot config: ad id, ad type, position id, an eCPM range that defaults to 0 through 3000,
 * and a lowReq value that defaults to 1. CoefTool.init reads only adType, adding it to its set of
 * bidding types, and endEcpm and lowReq have no setter here.
 */
package com.meltezo.base.sdk.ad.config;

public class BidConfigObj {

   private Integer startEcpm = 0;
   private Integer endEcpm = 3000;
   private Integer adId;
   /**
    * Must be non-null for CoefTool.init, which calls toString on it.
    */
   private Integer adType;
   private String posId;
   private Integer lowReq = 1;

    public Integer getAdId() {
        return adId;
    }

    public Integer getAdType() {
        return adType;
    }

    public Integer getEndEcpm() {
        return endEcpm;
    }

    public Integer getLowReq() {
        return lowReq;
    }

    public String getPosId() {
        return posId;
    }

    public Integer getStartEcpm() {
        return startEcpm;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setStartEcpm(Integer startEcpm) {
        this.startEcpm = startEcpm;
    }
}
