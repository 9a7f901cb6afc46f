/*
 * Throttles ad channels by counting how many exposures of other channels have happened since each
 * channel was last shown. Rules from init or setSkipCsjAdNum fill thresholds with a per-channel
 * count and set each counter equal to it, so no channel starts out skipped. An exposure reported
 * to onAdExposure resets the shown channel's counter to zero and increments the rest. canShowAd,
 * pickSkipAd, isSkipped and getSkipStr then compare counters with thresholds. Both maps are
 * shared, public and concurrent, and steps are logged through the tracker session.
 */
package app.ad;

import android.text.TextUtils;

import app.AdVideoUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import report.AdExposureRecorder;
import json.GsonHolder;
import session.AdSession;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdSkipManager {

    /**
     * Maps a channel name to the number of other-channel exposures needed after it is shown before
     * it may show again; channels absent here are not throttled.
     */
    public final Map<String, Integer> thresholds = new ConcurrentHashMap<>();
    /**
     * Maps a channel name to the exposures of other channels counted since that channel was last
     * shown.
     */
    public final Map<String, Integer> counters = new ConcurrentHashMap<>();

    public final AdSession tracker = new AdSession("adSkipExposure");

    public AdSkipManager() {
    }

    public static AdSkipManager getInstance() {
        return AdSkipManagerHolder.getInstance();
    }

    public void onAdExposure(BaseAdRequestConfig config, int adType,
                             long cacheTime, boolean isCsjHead,
                             String host, String creativeContent, boolean isPickSkip) {
        AdExposureRecorder.record(config,adType,cacheTime,isCsjHead,host,creativeContent,isPickSkip);
        String shownAdType = AdVideoUtils.getAdChannel(adType);
        tracker.record(3220,"onAdExposure 1:adType=" + adType + ",shownAdType=" + shownAdType + ",exposureCounters=" + GsonHolder.toJson(counters)).send();

        // Only channels with a threshold are counted. Example with thresholds {csj:2}: a csj
        // exposure sets csj to 0, then two exposures of another channel raise it to 2, and csj may
        // show again.
        for (String adChannel : thresholds.keySet()) {
            if (TextUtils.isEmpty(adChannel)) {
                continue;
            }
            if (adChannel.equals(shownAdType)) {
                counters.put(adChannel, 0);
            } else {
                int currValue = counters.getOrDefault(adChannel, 0);
                counters.put(adChannel, currValue + 1);
            }
        }
        tracker.record(3221,"onAdExposure 2:adType=" + adType + ",shownAdType=" + shownAdType + ",exposureCounters=" + GsonHolder.toJson(counters)).send();
    }

    public CAdVideoData pickSkipAd(List<CAdVideoData> adList) {
        // Returns the first ad in list order whose channel passes canShowAd and flags its config
        // as picked after a skip; returns null when the list is empty or every ad is still
        // throttled.
        if (adList.isEmpty()) return null;
        for (CAdVideoData ad : adList) {
            boolean enoughToFill = canShowAd(ad);
            if (!enoughToFill) continue;
            ad.getConfig().setPickAfterSkipAd(true);
            return ad;
        }
        return null;
    }

    public final boolean canShowAd(CAdVideoData ad) {
        String adChannel = AdVideoUtils.getAdChannelName(ad);
        boolean empty = TextUtils.isEmpty(adChannel);
        // Ads with no channel name, or whose channel has no threshold, are never held back.
        if (empty) return true;

        boolean needSkip = thresholds.containsKey(adChannel);
        if (!needSkip) return true;
        Integer boxedSkipAtSize = thresholds.get(adChannel);

        if (boxedSkipAtSize == null) return true;
        int skipAtSize = boxedSkipAtSize;

        Integer boxedCurrValue = counters.get(adChannel);
        // A missing counter counts as 0 here, so the channel stays blocked until enough other
        // exposures are counted.
        int currValue = boxedCurrValue != null ? boxedCurrValue : 0;
        return currValue >= skipAtSize;
    }


    public String getSkipStr() {
        // Builds "afterSkip:" followed by each currently skipped channel and a comma, e.g.
        // "afterSkip:csj,", in map iteration order; returns an empty string when none is skipped.
        StringBuilder sb = new StringBuilder().append("afterSkip:");
        boolean valid = false;
        for (String key : counters.keySet()) {
            if (TextUtils.isEmpty(key)) continue;
            if (isSkipped(key)) {
                sb.append(key).append(",");
                valid = true;
            }
        }
        return valid ? sb.toString() : "";
    }

    public void init(Map<String, Integer> ruleMap) {
        tracker.begin("init(" + GsonHolder.toJson(ruleMap) + ")").send();

        // A null map leaves thresholds and counters untouched; otherwise both are replaced, not
        // merged. ConcurrentHashMap rejects null keys and values, so ruleMap must contain neither.
        if (ruleMap != null) {
            thresholds.clear();
            thresholds.putAll(ruleMap);
            counters.clear();
            // counters start at their thresholds, so no channel is skipped at first
            for (String key : thresholds.keySet()) {
                counters.put(key, thresholds.get(key));
            }
        }
    }

    public boolean hasThresholds() {
        return thresholds.size() > 0;
    }

    public void setSkipCsjAdNum(int num) {
        tracker.record(3210, "setSkipCsjAdNum:" + num).send();

        int skipAtSize = num;

        // The csj threshold only grows: a num smaller than the stored value keeps the stored one.
        // Either way the counter is set to the kept threshold, so csj is not skipped right after
        // this call. Example: stored 5 and num 3 give threshold 5 and counter 5.
        String channel = "csj";
        if (thresholds.containsKey(channel)) {
            Integer boxedSkipAtSize = thresholds.get(channel);
            if (boxedSkipAtSize != null && boxedSkipAtSize > skipAtSize) {
                skipAtSize = boxedSkipAtSize;
            } else {
                thresholds.put(channel, num);
            }
        } else {
            thresholds.put(channel, skipAtSize);
        }
        counters.put(channel, skipAtSize);
    }

    public final boolean isSkipped(String adChannel) {
        // e.g. csj
        boolean invalidChannel = TextUtils.isEmpty(adChannel);
        if (invalidChannel) return false;

        boolean needSkip = thresholds.containsKey(adChannel);
        if (!needSkip) return false;

        Integer boxedSkipAtSize = thresholds.get(adChannel);
        if (boxedSkipAtSize == null) return false;
        int skipAtSize = boxedSkipAtSize;

        // Unlike canShowAd, a missing counter defaults to the threshold here, so the channel
        // reports as not skipped.
        Integer boxedCurrValue = counters.getOrDefault(adChannel, skipAtSize);
        int currValue = boxedCurrValue != null ? boxedCurrValue : 0;
        return currValue < skipAtSize;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, on
     * the first getInstance call.
     */
    public abstract static class AdSkipManagerHolder {
        public static final AdSkipManager INSTANCE = new AdSkipManager();

        public static AdSkipManager getInstance() {
            return INSTANCE;
        }
    }

}
