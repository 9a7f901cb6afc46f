/*
 * Sends a reloadVersion hit event, optionally wipes ad caches and bidding state and triggers a
 * refresh, then re-fetches the ad configuration. Any exception along the way is only logged and
 * never propagates to the caller.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;

import app.debug.AdLog;
import core.AdRefresher;

public class AdVersionService {

    /**
     * force 是否强制刷新 广告
     * @param force
     */
    public static void reloadVersion(boolean force) {
        try {
            HitProperty.hit("reloadVersion")
                    .put("extend1", System.currentTimeMillis())
                    .put("extend4", force ? "强制刷新" : "非强制刷新")
                    .send();
            // Only a forced reload resets the cache manager, clears bidding entries and refreshes.
            // A non-forced reload goes straight to re-initializing the config.
            if(force){
                AdCacheManagerV2.getInstance().init(true);
                BiddingCacheService.getInstance().clearBiddMp();
                AdRefresher.getInstance().refresh();
            }
            AdLog.log("adSdk reload 开始 当前 version " + AdConfigData.getInstance().getConfig().playVersion);
            AdConfigData.getInstance().initConfig(true);
        } catch (Exception e) {
            AdLog.log("adSdk reload 失败" + e.getMessage());
        }

    }

}
