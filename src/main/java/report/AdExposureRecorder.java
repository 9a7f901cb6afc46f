package report;

import java.util.Arrays;

import app.debug.AdLog;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;

/**
 * Records the steps of an ad's life (request, load, show, click, reward, close, skip, fail) and the
 * cache loaders' results, to the ad log. Also imported as exposure., record., stat., tracking.,
 * adreport. and adreport2.AdExposureRecorder, and as adreport.StatLogger. config is the ad's BaseAdRequestConfig.
 */
public final class AdExposureRecorder {

    /**
     * When the current user property was built (UserProperty.Builder.build).
     */
    public static long startTime;

    private AdExposureRecorder() {
    }

    private static void log(String action, Object... values) {
        AdLog.log(AdLog.LogLevel.INFO, "record", action + " " + Arrays.toString(values));
    }

    public static void record(String action) {
        log(action);
    }

    public static void recordEvent(String event) {
        log("event", event);
    }

    /** AdManagerV1's name for recordEvent (as adreport.StatLogger), with the product. */
    public static void logEvent(String product, String event) {
        log("event", product, event);
    }

    public static void record(Object config, int adType, long cacheTime, boolean isCsjHead,
                              String host, String creativeContent, boolean isPickSkip) {
        log("exposure", config, adType, cacheTime, isCsjHead, host, creativeContent, isPickSkip);
    }

    public static void recordRequest(String adName, int posId) {
        log("request", adName, posId);
    }

    public static void recordLoad(Object config, int adType, long costMs) {
        log("load", config, adType, costMs);
    }

    public static void recordFail(Object config, String adName, int adType, long costMs, String msg) {
        log("load_error", config, adName, adType, costMs, msg);
    }

    public static void recordShow(Object config, int adType, long sinceLoadMs, boolean isCache,
                                  String bidAdm, String key, boolean isDefault) {
        log("show", config, adType, sinceLoadMs, isCache, bidAdm, key, isDefault);
    }

    public static void recordClick(Object config, int adType, long sinceLoadMs, AdInfoEntity info) {
        log("click", config, adType, sinceLoadMs, info);
    }

    public static void recordReward(Object config, int adType, long sinceLoadMs, AdInfoEntity info) {
        log("reward", config, adType, sinceLoadMs, info);
    }

    public static void recordClose(Object config, int adType, long sinceLoadMs) {
        log("close", config, adType, sinceLoadMs);
    }

    public static void recordRewardedClose(Object config, int adType, long sinceLoadMs) {
        log("close_rewarded", config, adType, sinceLoadMs);
    }

    public static void recordUnrewardedClose(Object config, int adType, long sinceLoadMs) {
        log("close_unrewarded", config, adType, sinceLoadMs);
    }

    public static void recordSkip(Object config, int adType, long sinceLoadMs) {
        log("skip", config, adType, sinceLoadMs);
    }

    /** Cache loaders: one ad of a batch loaded or failed. */
    public static void recordLoad() {
        log("cache_load");
    }

    public static void recordFail() {
        log("cache_fail");
    }

    public static void recordSuccess() {
        log("cache_success");
    }

    public static void recordLoadSuccess() {
        log("cache_load_success");
    }

    public static void recordLoadFail() {
        log("cache_load_fail");
    }
}
