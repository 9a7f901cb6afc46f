/*
 * Turns a list of tracking urls into background send tasks. Each url is hashed and its host
 * parsed. Empty urls, failed hashes and urls without a host are tracked as failures, and each
 * remaining url gets a SendRequestTask queued with zero delay.
 */
package app.exposure;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class TrackingUrlDispatcher {
    public final monitor.AdMonitorParams params;
    public final com.pririrex.exposer.achieve.AdMonitorType adType;
    public final monitor.MonitorConfig config;
    public final List urls;

    public TrackingUrlDispatcher(com.pririrex.exposer.achieve.AdMonitorType adType, List urls, monitor.AdMonitorParams params) {
        this.adType = adType;
        this.urls = urls;
        this.params = params;
        config = monitor.MonitorConfigHolder.INSTANCE.config;
    }

    public com.pririrex.exposer.achieve.DispatchResult dispatch() {
        // A non-String element fails here with ClassCastException.
        for (String url : (List<String>) urls) {
            String urlHash = util.MonitorUtils.hash(url);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlHash)) {
                String host = Uri.parse(url).getHost();
                if (TextUtils.isEmpty(host)) {
                    tracking.MonitorTracker.trackFailure(adType, "domain_not_right", params);
                } else {
                    executor.TaskExecutor.execute(new SendRequestTask(this, url, host, urlHash), 0L);
                }
            } else {
                tracking.MonitorTracker.trackFailure(adType, "url_is_empty_or_hash_error", params);
            }
        }
        // Returned once the loop ends, so it does not mean any request has been sent or has
        // succeeded.
        return com.pririrex.exposer.achieve.DispatchResult.COMMITED;
    }
}
