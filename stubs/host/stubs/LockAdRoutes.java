/*
 * Stand-in server routes of the app's own lock-screen rewarded videos (ad type 1301):
 *  - bp-api  /ap-gateway/ap/v1/getLockAreaAd  the videos of config key "lockAreaAd"
 *    ({"rewardVideoAds":[{"adId","posId","file","ecpm"}], "tablePlaqueAds":[...]}) in the ad
 *    servers' envelope {code 1, message, result}, for the appId the request names; each ad's
 *    videoUrl is where this server serves its file. A request without an access key gets code 401.
 *  - lock-video /<file>  the video files, from stubs/host/lockad (config key "lockAreaAd.dir").
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

final class LockAdRoutes {
    private LockAdRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("bp-api/ap-gateway/ap/v1/getLockAreaAd", (server, request) -> {
            String key = request.headers.get("accesskey");
            if (key == null || key.isEmpty()) {
                return new StubServer.Reply(200, new JSONObject().put("code", 401).put("message", "no accessKey").toString());
            }
            JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            JSONObject config = server.config.optJSONObject("lockAreaAd");
            JSONObject result = new JSONObject().put("appId", String.valueOf(body.opt("appId")))
                    .put("rewardVideoAds", ads(server, config == null ? null : config.optJSONArray("rewardVideoAds")))
                    .put("tablePlaqueAds", ads(server, config == null ? null : config.optJSONArray("tablePlaqueAds")));
            return new StubServer.Reply(200, new JSONObject().put("code", 1).put("message", "").put("result", result).toString());
        });
        routes.put("lock-video", (server, request) -> {
            File file = new File(dir(server), request.path.substring(1));
            if (request.path.indexOf('/', 1) >= 0 || !file.isFile()) return new StubServer.Reply(404, "");
            return new StubServer.Reply(200, Files.readAllBytes(file.toPath()), "video/mp4");
        });
    }

    private static String dir(StubServer server) {
        JSONObject config = server.config.optJSONObject("lockAreaAd");
        return config == null ? "stubs/host/lockad" : config.optString("dir", "stubs/host/lockad");
    }

    private static JSONArray ads(StubServer server, JSONArray list) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject ad = list.getJSONObject(i);
            JSONObject o = new JSONObject().put("adType", 1301).put("adId", ad.optLong("adId"))
                    .put("posId", ad.optInt("posId"))
                    .put("videoUrl", "https://lock-video." + server.hostSuffix() + "/" + ad.optString("file"));
            if (ad.has("ecpm")) o.put("ecpm", ad.getDouble("ecpm"));
            out.put(o);
        }
        return out;
    }
}
