package event;

import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.debug.AdLog;

/**
 * The last ad each network showed, by event code (the number the network's show passes), and the
 * extra request parameters Baidu loads take (none are set: the load goes without them). Also
 * imported as events. and admanager.AdEventManager.
 */
public final class AdEventManager {

    private static final AdEventManager INSTANCE = new AdEventManager();

    private final Map<Integer, Object> lastShown = new ConcurrentHashMap<>();

    private AdEventManager() {
    }

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    public void track(int code, Object ad) {
        if (ad == null) return;
        lastShown.put(code, ad);
        AdLog.log(AdLog.LogLevel.DEBUG, "event", "show " + code + " " + ad.getClass().getSimpleName());
    }

    public void trackEvent(int code, Object ad) {
        track(code, ad);
    }

    public void record(int code, Object ad) {
        track(code, ad);
    }

    public void recordEvent(int code, Object ad) {
        track(code, ad);
    }

    public void onAdShow(int code, Object ad) {
        track(code, ad);
    }

    public void notifyAdShow(int code, Object ad) {
        track(code, ad);
    }

    public RequestParameters getReqParam() {
        return null;
    }
}
