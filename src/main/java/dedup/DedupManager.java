package dedup;

import com.pririrex.exposer.achieve.try__2;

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
    public final Set<try__2> retryingRequests = ConcurrentHashMap.newKeySet();

    public void onRequestSucceeded(try__2 request, boolean retry) {
        report(request, "success", retry, null);
    }

    public void onRequestFailed(try__2 request, int type, String message, boolean retry) {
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

    public boolean willRetry(try__2 request) {
        return retryingRequests.contains(request);
    }

    /** Sends the request again; one that DedupTrackingUrlDispatcher holds as pending keeps its dedup callbacks. */
    public void resend(try__2 request, boolean retry) {
        MonitorRequest callback = DedupTrackingUrlDispatcher.pendingRequests.get(request.else__3) == request
                ? new RetryingMonitorRequest(request, retry) : new MonitorRequest(request, retry);
        new RequestSender(MonitorConfigHolder.INSTANCE.config.networkClient).send(request.finalUrl, callback);
    }

    private static void report(try__2 request, String outcome, boolean retry, String error) {
        String event = "tanx_" + (request.type != null ? request.type.name().toLowerCase() : "interact") + "_request_" + outcome;
        if (request.goto__3 == null) {
            MonitorLogger.logFailure(event, "AdMonitorExtraParams is null");
            return;
        }
        HashMap<String, String> map = MonitorUtils.toParamMap(request.goto__3);
        map.put("host", request.host);
        map.put("url_hash", request.else__3);
        map.put("is_retry", String.valueOf(retry));
        if (error != null) {
            map.put("error", error);
        }
        EventReporter.report(event, map);
    }
}
