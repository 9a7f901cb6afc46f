/*
 * Finds or builds a Baidu rewarded-video object and reports rewarded-video bidding outcomes to it.
 * reportToVideoBd treats an ad whose type starts with 1099, 1289 or 1101 as a Baidu win and calls
 * BaiduBaseReportService.bdWin. Any other ad goes to bdLost with the object from getBaiduObj.
 * getBaiduObj first checks AdCacheManagerV2's cached ads, then builds an object from the first
 * 1099 entry in the eCPM config map. setRealPrice reads the SDK's eCPM level text back into the
 * ad's config.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import app.AdSdkManager;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import app.debug.AdLog;


import java.util.Collection;
import java.util.List;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;

public class BdRspService {

    public static RewardVideoAd getBaiduObj() {

        // A cached ad whose type text starts with 1099 is returned directly, and its entity is
        // cast without a check.
        List<CAdVideoData> sendList = AdCacheManagerV2.getInstance().getAllCacheAdList();
        for (CAdVideoData cAdData : sendList) {
            String s = cAdData.getAdType() + "";
            if(s != null && s.startsWith("1099")) {
                return (RewardVideoAd) cAdData.getAdEntity();
            }
        }
        RewardVideoAd rewardVideoAd = null;
        BaseAdRequestConfig bidConfig = null;
        // Falls back to the first 1099-type AdCfVo across all lists of adCfEcpmVoMap; its eCPM
        // becomes the ad extension's price.
        Collection<List<AdCfVo>> adCfVos = AdConfigData.getInstance().getConfig().adCfEcpmVoMap.values();
        for (List<AdCfVo> list : adCfVos) {
            for (AdCfVo adCfVo : list) {
                String s = adCfVo.getAdType() + "";
                if(s != null && s.startsWith("1099")) {
                    AdEntity.AdExt adExt = new AdEntity.AdExt(adCfVo.getEcpm().doubleValue());
                    bidConfig = new BaseAdRequestConfig.Builder().setAdId(adCfVo.getAdId())
                            .setAdType(adCfVo.getAdType())
                            .setAdPage("cache")
                            .setAdExt(adExt)
                            .setPositionId(adCfVo.getPosId())
                            .build();
                    // The inner break stops the current list and the check below stops the outer
                    // loop, so only the first match is used.
                    break;
                }
            }
            if(bidConfig != null) {
                break;
            }
        }
        // When no config matched, null is returned. Otherwise a RewardVideoAd is constructed with
        // a listener whose callbacks all do nothing, and no load is started here.
        if (bidConfig != null) {
            long timeStart = System.currentTimeMillis();
            BidConfigObj item = new BidConfigObj();
            item.setAdId(bidConfig.getAdid());
            item.setPosId(bidConfig.getPosId());
            item.setAdType(bidConfig.getAdType());
            rewardVideoAd = new RewardVideoAd(AdSdkManager.getInstance().getApplication(), bidConfig.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                }

                @Override
                public void onAdClose(float playScale) {
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void playCompletion() {
                }

                @Override
                public void onAdSkip(float playScale) {
                }

                @Override
                public void onAdFailed(String reason) {
                }

                @Override
                public void onAdLoaded() {
                }

            }, false);
        }
        return rewardVideoAd;
    }

    public static void reportToVideoBd(CAdVideoData sendObj) {
        try {
            String s = sendObj.getAdType() + "";
            // s is never null, since string concatenation always yields a string. The test
            // therefore reduces to whether the type text starts with 1099, 1289 or 1101.
            if(s != null && s.startsWith("1099") || s.startsWith("1289") || s.startsWith("1101") ) {
                BaiduBaseReportService.bdWin(sendObj);
            } else {
                // 1099 is passed as the ad type whose coefficient divides the winner's eCPM.
                // getBaiduObj may return null, and then bdLost only logs.
                BaiduBaseReportService.bdLost(getBaiduObj(),1099,sendObj,"directWin");
            }
        } catch (Exception e) {
            AdLog.error("adSdk 上报百度错误 ", e);
        }
    }

    /**
     * Reads the SDK's eCPM level from either Baidu entity type; any other entity, or blank level
     * text, leaves ecpm at 0.
     */
    public static void setRealPrice(CAdVideoData vo) {
        double ecpm = 0;
        String level = "";
        if (vo.getAdEntity() instanceof RewardVideoAd) {
            RewardVideoAd rewardVideoAd = (RewardVideoAd) vo.getAdEntity();
            level = rewardVideoAd.getECPMLevel();
            if (level.trim().isEmpty()) {
                ecpm = 0;
            } else {
                // parseDouble throws NumberFormatException for non-numeric text, and this method
                // does not catch it.
                ecpm = Double.parseDouble(level);
            }
        }
        if (vo.getAdEntity() instanceof ExpressInterstitialAd) {
            ExpressInterstitialAd rewardVideoAd = (ExpressInterstitialAd) vo.getAdEntity();
            level = rewardVideoAd.getECPMLevel();
            if (level.trim().isEmpty()) {
                ecpm = 0;
            } else {
                ecpm = Double.parseDouble(level);
            }
        }
        // The level is divided by 100 before it is stored, so "850" becomes 8.5. The log lines
        // show the coefficient eCPM read after this update.
        vo.getConfig().setEcpm(DoubleUtil.getDoubleByFour(ecpm/100));
        AdLog.debug("showSetRealPrice bd", "price:" + level + " |price:" + vo.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "bd price:" + level + " |price:" + vo.getConfig().getCoefEcpm());
    }

}
