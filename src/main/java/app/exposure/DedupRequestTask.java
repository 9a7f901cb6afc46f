/*
 * Sends each tracking url only once and remembers what has already gone out. Each run looks up the
 * url's hash in the dispatcher's shared finished queue and pending map. A finished hash only
 * produces a duplicate report, and a pending hash may wake a request that is waiting to retry. A
 * new hash gets its macros filled in, is sent through the network client and is registered as
 * pending. RetryingMonitorRequest's tasks later clear the pending entry or record the hash as
 * finished.
 */
package app.exposure;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DedupRequestTask implements Runnable {
    public final DedupTrackingUrlDispatcher owner;
    public final String url;
    public final String host;
    public final String urlHash;

    public DedupRequestTask(DedupTrackingUrlDispatcher owner, String url, String host, String urlHash) {
        this.owner = owner;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public final void run() {
        DedupTrackingUrlDispatcher dispatcher = owner;
        String url = this.url;
        String host = this.host;
        String urlHash = this.urlHash;
        com.pririrex.exposer.achieve.AdMonitorType adType = dispatcher.adType;
        // a url that was already sent successfully is only reported as duplicated
        if (DedupTrackingUrlDispatcher.finishedHashes.contains(urlHash)) {
            monitor.AdMonitorParams params = dispatcher.params;
            String event = new StringBuilder("tanx_request_duplicated_").append(adType != null ? adType.name() : "")
                    .toString();
            // A missing params object only logs a failure. Nothing is sent again for a finished
            // hash either way.
            if (params == null) {
                util.MonitorLogger.logFailure(event, "AdMonitorExtraParams is null");
            } else {
                tracking.EventReporter.report(event, util.MonitorUtils.toParamMap(params));
            }
        } else {
            ConcurrentHashMap pendingRequests = DedupTrackingUrlDispatcher.pendingRequests;
            com.pririrex.exposer.achieve.TrackingRequest pendingRequest = (com.pririrex.exposer.achieve.TrackingRequest) pendingRequests.get(urlHash);
            if (pendingRequest != null) {
                // the same url is still in flight: resend it now if it is waiting for a retry
                dedup.DedupManager manager = dedup.DedupManagerHolder.INSTANCE;
                // A pending request that is not in the retry set is already being sent, so nothing
                // is resent and only the pending event is logged.
                if (manager.retryingRequests.contains(pendingRequest) && manager.retryingRequests.remove(pendingRequest)) {
                    manager.resend(pendingRequest, false);
                }
                monitor.AdMonitorParams params = dispatcher.params;
                if (params != null) {
                    util.MonitorLogger.logEvent("tanx_deduplication_request_pending", params.toString());
                }
            } else {
                monitor.AdMonitorParams params = dispatcher.params;
                com.pririrex.exposer.achieve.AdMonitorType type = dispatcher.adType;
                String event;
                // Any type other than the three checked, including null, falls through to the
                // interact event.
                if (type == com.pririrex.exposer.achieve.AdMonitorType.CLICK) {
                    event = "tanx_click_request";
                } else if (type == com.pririrex.exposer.achieve.AdMonitorType.EXPOSE) {
                    event = "tanx_expose_request";
                } else if (type == com.pririrex.exposer.achieve.AdMonitorType.INTERACT_DEDUPLICATION) {
                    event = "tanx_interact_deduplication_request";
                } else {
                    event = "tanx_interact_request";
                }
                if (params == null) {
                    util.MonitorLogger.logFailure(event, "AdMonitorExtraParams is null");
                } else {
                    HashMap map = util.MonitorUtils.toParamMap(params);
                    map.put("host", host);
                    map.put("url_hash", urlHash);
                    tracking.EventReporter.report(event, map);
                }
                // params is declared as AdMonitorParams but assigned to a JSONObject here, so
                // AdMonitorParams must be a JSONObject subtype.
                JSONObject paramsJson = dispatcher.params;
                String finalUrl;
                // substitute each macro key in the url with its value from "macroArgs"
                if (paramsJson != null) {
                    JSONObject macroArgs = paramsJson.optJSONObject("macroArgs");
                    if (url != null && macroArgs != null) {
                        Iterator<String> keys = macroArgs.keys();
                        finalUrl = url;
                        while (keys.hasNext()) {
                            String macro = keys.next();
                            String value = macroArgs.optString(macro);
                            if (!TextUtils.isEmpty(macro) && !TextUtils.isEmpty(value)) {
                                // Example: url a?id=__ID__ with macroArgs {"__ID__":"42"} becomes
                                // a?id=42. replace swaps every occurrence, and keys with empty
                                // values stay in the url untouched.
                                finalUrl = finalUrl.replace(macro, value);
                            }
                        }
                    } else {
                        finalUrl = url;
                    }
                } else {
                    finalUrl = url;
                }
                com.pririrex.exposer.achieve.AdMonitorType requestType = dispatcher.adType;
                // Both the raw url and the macro-filled one are stored. The dedup key is the hash
                // passed in, not a hash of finalUrl.
                com.pririrex.exposer.achieve.TrackingRequest request = new com.pririrex.exposer.achieve.TrackingRequest(url, finalUrl, requestType,
                        host, urlHash);
                request.params = dispatcher.params;
                network.NetworkClient client = dispatcher.config.networkClient;
                // This callback's send and onFailure queue CompleteRequestTask and
                // FinishRequestTask, which update the shared pending map and finished queue.
                new sender.RequestSender(client).send(finalUrl, new RetryingMonitorRequest(request, false));
                // Stays mapped until CompleteRequestTask removes it, or until FinishRequestTask
                // does once no retry is due. Until then, later runs for this hash take the pending
                // branch.
                pendingRequests.put(urlHash, request);
            }
        }
    }
}
