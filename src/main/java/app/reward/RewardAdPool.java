/*
 * Keeps one shared pool of reward-video ads fetched over the network and hands them out one at a
 * time in random order. A successful load adds the fetched ads to a set, copies the set into a
 * list, shuffles it and points an iterator at it. nextAd walks that iterator and reshuffles the
 * whole set once it runs out. loadAds must succeed before nextAd is called, since only then is the
 * iterator set.
 */
package app.reward;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.callback.AdLoadCallback;

/**
 * 激励视频广告池,打乱顺序后依次取出,取完后重新打乱
 */
public class RewardAdPool {

    /**
     * Ads from every successful load gather here, and ads that are equal by equals are kept once.
     */
    public final HashSet<InnerDiyLockAdConfig.LockAreaAd> pendingAds = new HashSet<>();
    public final List<InnerDiyLockAdConfig.LockAreaAd> shuffledAds = new ArrayList<>();
    public final Random random = new Random();
    /**
     * Null until the first reshuffle.
     */
    public Iterator iterator;

    public RewardAdPool(ConstructorMarker marker) {
        this();
    }

    public RewardAdPool() {
    }

    public static void refill(RewardAdPool pool) {
        pool.reshuffle();
    }

    public static HashSet<InnerDiyLockAdConfig.LockAreaAd> getPendingAds(RewardAdPool pool) {
        return pool.pendingAds;
    }

    public final void reshuffle() {
        shuffledAds.clear();
        shuffledAds.addAll(pendingAds);
        Collections.shuffle(shuffledAds, random);
        iterator = shuffledAds.iterator();
    }

    public static RewardAdPool getInstance() {
        return InstanceHolder.getInstance();
    }

    public void loadAds(BaseAdRequestConfig config, AdLoadCallback callback) {
        ApiSdkLoaderAd.getInstance().getInnerDiyLockAd().subscribe(new ResponseObserver<BaseResponse<InnerDiyLockAdConfig>>(null) {
            @Override
            public void onSuccess(BaseResponse<InnerDiyLockAdConfig> t) {
                // A null result or an empty ad list reports code -1 and leaves the pool unchanged.
                if (t.result == null || t.result.rewardVideoAds == null || t.result.rewardVideoAds.isEmpty()) {
                    if (callback != null) {
                        callback.onError(-1, "http rewardVideoAds empty");
                    }
                    return;
                }

                synchronized (RewardAdPool.class) {
                    getPendingAds(RewardAdPool.this).addAll(t.result.rewardVideoAds);
                    refill(RewardAdPool.this);
                }

                if (callback != null) {
                    callback.onAdLoaded(new LockAdVideoLauncher(nextAd()));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (callback != null) {
                    callback.onError(-1, "http onFailure");
                }
            }
        });
    }

    /**
     * Example: with ads A, B, C shuffled to B, C, A, three calls return B, C, A, and the fourth
     * call reshuffles all three and returns the first of the new order.
     */
    public InnerDiyLockAdConfig.LockAreaAd nextAd() {
        if (!iterator.hasNext()) {
            reshuffle();
        }
        return (InnerDiyLockAdConfig.LockAreaAd) iterator.next();
    }

    public abstract static class InstanceHolder {
        /**
         * Created when the holder class is first used through getInstance.
         */
        public static final RewardAdPool instance = new RewardAdPool(null);

        public static RewardAdPool getInstance() {
            return instance;
        }
    }
}
