/*
 * Mutable holder for one configured ad inside an eCPM tier; AdCachePointer reads only adType,
 * turning it into a string to match load-type entries.
 */
package com.meltezo.adv2.model.cache;

public class AdCfVo {
    private Integer adId;
    private int adType;
    /**
     * Boxed, so it can be null.
     */
    private Float ecpm;
    private String posId;
    private int timeout;

    public Integer getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public Float getEcpm() {
        return ecpm;
    }

    public String getPosId() {
        return posId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setEcpm(Float ecpm) {
        this.ecpm = ecpm;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
