/*
 * Stand-in for the third-party host the A side's tab screen (AMainActivity) asks for a horoscope:
 * its HttpClient sends https://v2.xxapi.cn/api/horoscope to the host suffix under the label "v2".
 * GET v2/api/horoscope?type=T&time=W answers {"code":200,"message":"","data":{type, time,
 * title, content}} with T's title and content from config key "horoscope" ({T: {title, content}}),
 * or {"code":400,"message":"unknown type T"} for a type the config does not hold.
 */
package stubs;

import org.json.JSONObject;

import java.util.Map;

final class ARoutes {
    private ARoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("v2/api/horoscope", (server, request) -> {
            String type = request.param("type"), time = request.param("time");
            JSONObject all = server.config.optJSONObject("horoscope");
            JSONObject sign = all == null || type == null ? null : all.optJSONObject(type);
            if (sign == null) {
                return StubServer.fail(400, "unknown type " + type);
            }
            JSONObject data = new JSONObject().put("type", type).put("time", time)
                    .put("title", sign.optString("title")).put("content", sign.optString("content"));
            return StubServer.ok(data);
        });
    }
}
