package dedup;

import com.pririrex.exposer.achieve.TrackingRequest;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.exposure.DedupTrackingUrlDispatcher;
import app.exposure.MonitorRequest;
import app.exposure.RetryingMonitorRequest;
import executor.TaskExecutor;
import monitor.MonitorConfigHolder;
import sender.RequestSender;
import tracking.EventReporter;
import util.MonitorLogger;
import util.MonitorUtils;

/**
 * Outcomes of the tracking requests: each is reported, and a failed request is sent again after
 * RETRY_DELAY_MS, at most MAX_RETRY_TIMES times. Runs on executor.TaskExecutor's thread.
 */
public final class DedupManager {
    static final int MAX_RETRY_TIMES = 3;
    static final long RETRY_DELAY_MS = 1000L;

    /** Requests waiting for their next send. */
    public final Set<TrackingRequest> retryingRequests = ConcurrentHashMap.newKeySet();

    public void onRequestSucceeded(TrackingRequest request, boolean retry) {
        report(request, "success", retry, null);
    }

    public void onRequestFailed(TrackingRequest request, int type, String message, boolean retry) {
        report(request, "fail", retry, type + " " + message);
        if (request.retryTimes < MAX_RETRY_TIMES) {
            request.retryTimes++;
            retryingRequests.add(request);
            TaskExecutor.execute(() -> {
                // gone from the set when a new dispatch of the same URL has sent it meanwhile
                if (retryingRequests.remove(request)) {
                    resend(request, true);
                }
            }, RETRY_DELAY_MS);
        }
    }

    public boolean willRetry(TrackingRequest request) {
        return retryingRequests.contains(request);
    }

    /** Sends the request again; one that DedupTrackingUrlDispatcher holds as pending keeps its dedup callbacks. */
    public void resend(TrackingRequest request, boolean retry) {
        MonitorRequest callback = DedupTrackingUrlDispatcher.pendingRequests.get(request.urlHash) == request
                ? new RetryingMonitorRequest(request, retry) : new MonitorRequest(request, retry);
        new RequestSender(MonitorConfigHolder.INSTANCE.config.networkClient).send(request.finalUrl, callback);
    }

    private static void report(TrackingRequest request, String outcome, boolean retry, String error) {
        String event = "tanx_" + (request.type != null ? request.type.name().toLowerCase() : "interact") + "_request_" + outcome;
        if (request.params == null) {
            MonitorLogger.logFailure(event, "AdMonitorExtraParams is null");
            return;
        }
        HashMap<String, String> map = MonitorUtils.toParamMap(request.params);
        map.put("host", request.host);
        map.put("url_hash", request.urlHash);
        map.put("is_retry", String.valueOf(retry));
        if (error != null) {
            map.put("error", error);
        }
        EventReporter.report(event, map);
    }
}
