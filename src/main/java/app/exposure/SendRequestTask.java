/*
 * Sends one tracking url with no duplicate checks. It fills in macros from the dispatcher's
 * parameters, reports a request event for the ad type, and hands the final url to the network
 * client wrapped in a plain MonitorRequest. Nothing is recorded as pending or finished, so the
 * same url can be sent any number of times.
 */
package app.exposure;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class SendRequestTask implements Runnable {
    public final TrackingUrlDispatcher owner;
    public final String url;
    public final String host;
    public final String urlHash;

    public SendRequestTask(TrackingUrlDispatcher owner, String url, String host, String urlHash) {
        this.owner = owner;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public final void run() {
        TrackingUrlDispatcher dispatcher = owner;
        String url = this.url;
        String host = this.host;
        String urlHash = this.urlHash;
        JSONObject paramsJson = dispatcher.params;
        String finalUrl;
        // substitute each macro key in the url with its value from "macroArgs"
        if (paramsJson != null) {
            // optJSONObject returns null when the key is missing or is not an object, so in that
            // case the url is sent unchanged.
            JSONObject macroArgs = paramsJson.optJSONObject("macroArgs");
            if (url != null && macroArgs != null) {
                Iterator<String> keys = macroArgs.keys();
                finalUrl = url;
                while (keys.hasNext()) {
                    String macro = keys.next();
                    String value = macroArgs.optString(macro);
                    if (!TextUtils.isEmpty(macro) && !TextUtils.isEmpty(value)) {
                        // Keys are applied in iteration order to the already replaced string, so a
                        // value that contains another key can itself be replaced.
                        finalUrl = finalUrl.replace(macro, value);
                    }
                }
            } else {
                finalUrl = url;
            }
        } else {
            finalUrl = url;
        }

        monitor.AdMonitorParams params = dispatcher.params;
        com.pririrex.exposer.achieve.AdMonitorType adType = dispatcher.adType;
        String event;
        if (adType == com.pririrex.exposer.achieve.AdMonitorType.CLICK) {
            event = "tanx_click_request";
        } else if (adType == com.pririrex.exposer.achieve.AdMonitorType.EXPOSE) {
            event = "tanx_expose_request";
        } else if (adType == com.pririrex.exposer.achieve.AdMonitorType.INTERACT_DEDUPLICATION) {
            event = "tanx_interact_deduplication_request";
        } else {
            // Any other type, including null, falls through to the interact event.
            event = "tanx_interact_request";
        }

        // With no params only a failure is logged, but the request is still built and sent below.
        if (params == null) {
            util.MonitorLogger.logFailure(event, "AdMonitorExtraParams is null");
        } else {
            HashMap map = util.MonitorUtils.toParamMap(params);
            map.put("host", host);
            map.put("url_hash", urlHash);
            tracking.EventReporter.report(event, map);
        }

        com.pririrex.exposer.achieve.AdMonitorType requestType = dispatcher.adType;
        com.pririrex.exposer.achieve.TrackingRequest request = new com.pririrex.exposer.achieve.TrackingRequest(url, finalUrl, requestType, host, urlHash);
        request.params = dispatcher.params;
        network.NetworkClient client = dispatcher.config.networkClient;
        new sender.RequestSender(client).send(finalUrl, new MonitorRequest(request, false));
    }
}
