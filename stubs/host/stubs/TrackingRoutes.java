/*
 * Stand-in for the hosts that take ad tracking hits (exposure, click, interaction URLs of the Tanx
 * monitor and the URL dispatchers): the whole host "track" (https://track.stub.test:<port>/...).
 * Every request is recorded (StubServer.requests) and answered 200 "ok", unless its path starts
 * with one of the prefixes of config key tracking.refuse: those are answered 503.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class TrackingRoutes {
    static void register(Map<String, StubServer.Route> routes) {
        routes.put("track", TrackingRoutes::hit);
    }

    private static StubServer.Reply hit(StubServer server, StubServer.Request request) {
        JSONObject config = server.config.optJSONObject("tracking");
        JSONArray refuse = config == null ? null : config.optJSONArray("refuse");
        for (int i = 0; refuse != null && i < refuse.length(); i++) {
            if (request.path.startsWith(refuse.optString(i))) {
                return new StubServer.Reply(503, "refused");
            }
        }
        return new StubServer.Reply(200, "ok");
    }
}
