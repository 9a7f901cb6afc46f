package app.exposure;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * TrackingUrlDispatcher with de-duplication across all its instances: a URL already sent is only
 * reported, one in flight or waiting for a retry is not sent twice (DedupRequestTask).
 */
public class DedupTrackingUrlDispatcher extends TrackingUrlDispatcher {
    /** URL hash to the request in flight or waiting for a retry. */
    public static final ConcurrentHashMap<String, com.pririrex.exposer.achieve.TrackingRequest> pendingRequests = new ConcurrentHashMap<>();
    /** Hashes of the URLs sent, oldest first, at most 1000 (CompleteRequestTask). */
    public static final ConcurrentLinkedQueue<String> finishedHashes = new ConcurrentLinkedQueue<>();

    public DedupTrackingUrlDispatcher(com.pririrex.exposer.achieve.AdMonitorType adType, List urls, monitor.AdMonitorParams params) {
        super(adType, urls, params);
    }

    @Override
    public com.pririrex.exposer.achieve.DispatchResult dispatch() {
        for (String url : (List<String>) urls) {
            String urlHash = util.MonitorUtils.hash(url);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlHash)) {
                String host = Uri.parse(url).getHost();
                if (TextUtils.isEmpty(host)) {
                    tracking.MonitorTracker.trackFailure(adType, "domain_not_right", params);
                } else {
                    executor.TaskExecutor.execute(new DedupRequestTask(this, url, host, urlHash), 0L);
                }
            } else {
                tracking.MonitorTracker.trackFailure(adType, "url_is_empty_or_hash_error", params);
            }
        }
        return com.pririrex.exposer.achieve.DispatchResult.COMMITED;
    }
}
