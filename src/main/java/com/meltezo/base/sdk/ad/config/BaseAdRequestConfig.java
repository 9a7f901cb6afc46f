/*
 * Request settings for loading one ad: its type, ids, page, position, size, the server extension
 * that carries the eCPM, and the view to render into. Instances are made through Builder, or
 * through buildConfig, which copies a base config's page, position and display settings onto a new
 * ad entry. defaultAd, bidAdm, bidFlag and hid are changed only by setters after construction.
 * getCoef and getCoefEcpm pass the type and the extension's eCPM through CoefTool's discount
 * factors.
 */
package com.meltezo.base.sdk.ad.config;

import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class BaseAdRequestConfig {

    @AdType
    private int adType;

    private int subAdType;
    private String appId;
    private int adid;
    private String adPage;
    private String posId;
    private int hitAdPostion;
    private boolean isGoldPosition;
    private int requestPosid;
    private int adWidth;
    private int adHight;
    /**
     * Holds the eCPM that getOriginalEcpm, getCoefEcpm and setEcpm read or write; when it is null,
     * all three treat the eCPM as absent.
     */
    private AdEntity.AdExt adExt;
    /**
     * Marked transient, so Java serialization and Gson (by default) leave the view out.
     */
    private transient ViewGroup parentView;
    private boolean autoPlay;
    /**
     * 是否默认广告
     */
    private boolean defaultAd;
    /**
     * 是否跳过竞价广告
     */
    private boolean isPickAfterSkipAd = false;
    /**
     * 竞价id
     */
    private String bidAdm;
    /**
     * 是否为预缓存标记
     */
    private Boolean bidFlag = false;
    /**
     * 广告id
     */
    private String hid;


    /**
     * Copies every Builder field, but leaves defaultAd, isPickAfterSkipAd, bidAdm, bidFlag and hid
     * at false, false, null, false and null; only their setters change them.
     */
    public BaseAdRequestConfig(Builder builder){
        this.adType = builder.adType;
        this.subAdType = builder.subAdType;
        this.appId = builder.appId;
        this.adid = builder.adId;
        this.adPage = builder.adPage;
        this.posId = builder.positionId;
        this.hitAdPostion = builder.position;
        this.isGoldPosition = builder.isGoldPostion;
        this.requestPosid = builder.requestPosId;
        this.adWidth = builder.adWidth;
        this.adHight = builder.adHight;
        this.adExt = builder.adExt;
        this.parentView = builder.parentView;
        this.autoPlay = builder.autoPlay;
    }

    /**
     * Fluent builder: every setter returns this so calls can chain, and unset fields keep Java
     * defaults of 0, false or null.
     */
    public static class Builder{

        @AdType
        private int adType;
        private int subAdType;
        private String appId;
        private int adId;
        private String adPage;
        private String positionId;
        private int position;
        private boolean isGoldPostion;
        private int requestPosId;
        private int adWidth;
        private int adHight;
        private AdEntity.AdExt adExt;
        private ViewGroup parentView;
        private boolean autoPlay;
        public Builder(){

        }


        public Builder setAdType(@AdType int adType){
            this.adType = adType;
            return this;
        }

        public Builder setSubAdType(int subAdType){
            this.subAdType = subAdType;
            return this;
        }

        public Builder setAppId(String appId){
            this.appId = appId;
            return this;
        }

        public Builder setAdId(int adId){
            this.adId = adId;
            return this;
        }

        public Builder setPositionId(String positionId){
            this.positionId = positionId;
            return this;
        }

        public Builder setPosition(int position){
            this.position = position;
            return this;
        }

        /**
         * Lets code read the hit position before build; no other builder field has a getter.
         */
        public int getPosition(){
            return position;
        }

        public Builder setGoldPostion(boolean isGold){
            isGoldPostion = isGold;
            return this;
        }

        public Builder setRequestPosId(int requestPosId){
            this.requestPosId = requestPosId;
            return this;
        }

        public Builder setAdWidth(int width){
            adWidth = width;
            return this;
        }

        public Builder setAdHeight(int height){
            adHight = height;
            return this;
        }

        public Builder setAdExt(AdEntity.AdExt adExt){
            this.adExt = adExt;
            return this;
        }

        public Builder setAdPage(String adPage){
            this.adPage = adPage;
            return this;
        }

        public Builder setAutoPlay(boolean isAutoPlay){
            this.autoPlay = isAutoPlay;
            return this;
        }

        public Builder setParentView(ViewGroup parentView){
            this.parentView = parentView;
            return this;
        }


        /**
         * Any exception from the constructor is printed and turned into a null return.
         */
        public BaseAdRequestConfig build(){
            try {
                return new BaseAdRequestConfig(this);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Takes the id, type, ext and ext.posId from adInfo, and the page, hit position, gold flag,
     * request position id, auto-play and parent view from base. appId, subAdType, width and height
     * are not copied and stay 0 or null. adInfo.ext must be non-null because posId is read from
     * it.
     */
    public static BaseAdRequestConfig buildConfig(AdEntity.AdInfo adInfo, BaseAdRequestConfig base){
        return new Builder()
                .setAdId(adInfo.id)
                .setAdType(adInfo.type)
                .setAdPage(base.getAdPage())
                .setPosition(base.getHitAdPostion())
                .setGoldPostion(base.isGoldPosition())
                .setRequestPosId(base.getRequestPosid())
                .setPositionId(adInfo.ext.posId)
                .setAdExt(adInfo.ext)
                .setAutoPlay(base.isAutoPlay())
                .setParentView(base.getParentView())
                .build();
    }



    /**
     * Returns 0 in this class; no field backs the count.
     */
    public int getAdCount(){
        return 0;
    }


    public AdEntity.AdExt getAdExt() {
        return adExt;
    }

    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }

    public int getAdHight() {
        return adHight;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    @AdType
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getRequestPosid() {
        return requestPosid;
    }

    public boolean isGoldPosition() {
        return isGoldPosition;
    }

    public int getSubAdType() {
        return subAdType;
    }

    public void setSubAdType(int subAdType) {
        this.subAdType = subAdType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public boolean isPickAfterSkipAd() {
        return isPickAfterSkipAd;
    }

    public void setPickAfterSkipAd(boolean pickAfterSkipAd) {
        isPickAfterSkipAd = pickAfterSkipAd;
    }



    public String getBidAdm() {
        return bidAdm;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public Boolean getBidFlag() {
        return bidFlag;
    }

    public void setBidFlag(Boolean bidFlag) {
        this.bidFlag = bidFlag;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String mHid) {
        hid = mHid;
    }



    /**
     * Delegates to CoefTool.getCoef with this config's adType, so the result depends on the
     * factors and bidding set last loaded by CoefTool.init, and is 1 when the type's group has no
     * entry.
     */
    public double getCoef() {
        return CoefTool.getCoef(adType);
    }

    /**
     * 当前值
     */
    public double getOriginalEcpm() {
        // Returns the raw eCPM stored in adExt, with no discount applied, or 0 when adExt is null.
        double ret = 0;
        if (adExt == null) {
            return ret;
        }
        ret = adExt.ecpm;
        return ret;
    }


    /**
     * Example: an adExt.ecpm of 100 with a waterfall factor of 0.9 for the type's group gives 90;
     * with no factor entry it stays 100, and with no adExt the result is 0.
     */
    public double getCoefEcpm() {
        double ret = 0;
        if (adExt == null) {
            return ret;
        }
        ret = CoefTool.getCoefEcpm(adType,adExt.ecpm);
        return ret;
    }

    /**
     * 设置ecpm
     */
    public void setEcpm(double ecpm) {
        // Writes into the adExt object itself, which buildConfig takes by reference from
        // adInfo.ext, so the change is seen through that AdExt too; with no adExt the call is
        // ignored.
        if (adExt != null) {
            adExt.ecpm = ecpm;
        }
    }

}
