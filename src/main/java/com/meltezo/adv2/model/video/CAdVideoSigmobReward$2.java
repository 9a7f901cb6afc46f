package com.meltezo.adv2.model.video;

import app.AdSdkManager;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.debug.AdLog;

import java.net.URLEncoder;

/**
 * Runnable that sends an AdData "sigInfo" hit with the config's position, ad id and type, the
 * product, the hitId and creative fields in the extend keys.
 */
class CAdVideoSigmobReward$2 implements Runnable {
    final CAdVideoSigmobReward this$0;
    final BaseAdRequestConfig val$config;
    final String val$hitId;
    final String val$companyName;
    final String val$icon_url;
    final String val$landing_page;
    final String val$appName2;
    final String val$video_url;


    public CAdVideoSigmobReward$2(CAdVideoSigmobReward cAdVideoSigmobReward, BaseAdRequestConfig baseAdRequestConfig, String hitId, String videoUrl, String landingPage, String iconUrl, String appName,String companyName) {
        this.this$0 = cAdVideoSigmobReward;
        this.val$config = baseAdRequestConfig;
        this.val$hitId = hitId;
        this.val$video_url = videoUrl;
        this.val$landing_page = landingPage;
        this.val$icon_url = iconUrl;
        this.val$appName2 = appName;
        this.val$companyName = companyName;

    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // jst is fetched through getJst when the runnable runs, so it carries the latest
            // snapshot.
            String jstString = URLEncoder.encode(CAdVideoSigmobReward.getJst(this.this$0), "utf-8");
            HitProperty.hit("AdData").put("ad_action", "sigInfo").put("pos_id", this.val$config.getPosId()).put("ad_id", this.val$config.getAdid() + "").put("product", AdSdkManager.getInstance().getUserProperty().getProduct()).put("ad_type", this.val$config.getAdType() + "").put("element_name", this.val$hitId).put("extend1", this.val$video_url).put("extend2", this.val$landing_page).put("extend3",this.val$icon_url).put("extend4", this.val$appName2).put("extend1",jstString).put("extend7", this.val$companyName).send();
        } catch (Exception e) {
            // Failures, including encoding errors, are logged and not rethrown.
            AdLog.error("adSdk siginfo " + "错误 ", e);
        }
    }
}
