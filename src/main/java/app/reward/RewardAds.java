package app.reward;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.callback.AdLoadCallback;

/**
 * 为奖励的缓存做一层封装
 */
public abstract class RewardAds {

    public static void requestPlacement(String placementId) {

    }

    /**
     * 请求默认的
     */
    public static void requestDefaultPlacement() {
        requestPlacement("13011302");
    }

    /**
     * Every load feeds the one shared pool, so ads add up across calls.
     */
    public static void loadAds(BaseAdRequestConfig config, AdLoadCallback callback) {
        RewardAdPool.getInstance().loadAds(config, callback);
    }


}
