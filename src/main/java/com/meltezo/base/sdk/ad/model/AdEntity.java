/*
 * Plain data holder for an ad position's settings, with nested per-key ad info and extension
 * fields, printed as JSON through the inherited toString.
 */
package com.meltezo.base.sdk.ad.model;

import java.util.List;
import java.util.Map;

public class AdEntity extends BaseEntity {
    public int posId;
    public Map<String, AdInfo> adInfo;
    public Map<String, List<Integer>> defaultAd;
    public Map<String, List<Integer>> defaultAdGold;
    public int strategyId;

    public int appId;

    public List<Integer> adIdList;

    /**
     * Starts true, so a freshly built entity allows exposure until it is set otherwise.
     */
    public boolean canExposure = true;

    public static class AdInfo {
        public int id;
        public int type;
        public int currentId;
        public AdExt ext;

    }

    public static class AdExt {
        public int style;
        public String posId;
        public String title;
        public String content;
        /**
         * Defaults to 0.0, not null, unless the one-argument constructor is given null.
         */
        public Double ecpm = 0.0d;
        public String dplurl;
        public String lpUrl;
        public int width;
        public int height;

        public AdExt() {
        }

        public AdExt(Double ecpm) {
            this.ecpm = ecpm;
        }
    }

}
