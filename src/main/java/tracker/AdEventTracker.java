/*
 * Counts rewarded-video loads, shows and closes in static volatile counters and logs each one at
 * debug level with its running total. Every show alias funnels into onAdShown, which stamps
 * lastShowTime, and every close alias funnels into onAdClosed, which logs the time since that
 * stamp. Instance and static methods share the same static state.
 */
package tracker;

import com.meltezo.base.sdk.ad.api.CAdVideoData;

import app.debug.AdLog;

/**
 * Follows the rewarded video on screen across the networks' callbacks: loaded, shown, closed.
 * Also imported as track. and tracking.AdEventTracker (the networks name the steps differently)
 * and as adtrack.VideoAdTracker (onLoaded).
 */
public final class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    /**
     * Stays 0 until the first show, so a close logged before any show reports the whole current
     * epoch time as its duration.
     */
    private static volatile long lastShowTime;
    private static volatile int loaded;
    private static volatile int shown;
    private static volatile int closed;

    private AdEventTracker() {
    }

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public static void onLoaded(CAdVideoData data) {
        loaded++;
        AdLog.log(AdLog.LogLevel.DEBUG, "track", "loaded " + (data == null ? "" : data.getAdType()) + " total=" + loaded);
    }

    public static void onAdShown() {
        lastShowTime = System.currentTimeMillis();
        shown++;
        AdLog.log(AdLog.LogLevel.DEBUG, "track", "shown total=" + shown);
    }

    public static void trackShow() {
        onAdShown();
    }

    public void trackExposure() {
        onAdShown();
    }

    public void trackAdShow() {
        onAdShown();
    }

    public void trackVideoStart() {
        onAdShown();
    }

    public void onRqShowAd() {
        onAdShown();
    }

    public void onAdClosed() {
        closed++;
        // Measured from the latest show only: with two shows before one close, the duration counts
        // from the second show.
        AdLog.log(AdLog.LogLevel.DEBUG, "track", "closed after " + (System.currentTimeMillis() - lastShowTime) + " ms, total=" + closed);
    }

    public void trackClose() {
        onAdClosed();
    }

    public void trackAdClose() {
        onAdClosed();
    }

    public void trackPageDismiss() {
        onAdClosed();
    }

    public void onClose() {
        onAdClosed();
    }
}
