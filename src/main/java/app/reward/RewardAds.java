package app.reward;

import android.os.Handler;
import android.os.Looper;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.AdSdkManager;
import app.callback.AdLoadCallback;

/**
 * 为奖励的缓存做一层封装
 */
public abstract class RewardAds {

    /**
     * Fills the pool for a placement ahead of the first show. Posted to the main thread: the ad
     * managers call it right after the SDK's init, before they set its user and host. An SDK that
     * got no user (its init failed) asks nothing; the next load asks.
     */
    public static void requestPlacement(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSdkManager.getInstance().getUserProperty() != null) {
                loadAds(new BaseAdRequestConfig.Builder().setPositionId(placementId).build(), null);
            }
        });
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
