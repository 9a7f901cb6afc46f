/*
 * Stand-in server routes of the ad layer, answered from the ad config file the server config
 * names ("adConfig", default stubs/host/ad-config.json; read on every request) and from what the
 * server has seen (rewards reported per user, ad-network notices):
 *  - bp-api  /ap-gateway/ap/v1.2/getConfig   the ad config ("config"), in the envelope
 *    {code, message, result}: "code" 1 sends it as JSON, 0 AES/CBC-encrypted (key KEY, zero IV,
 *    hex), 2 Base64-encoded; any other code is a failure.
 *  - bp-api  /ap-gateway/ap/v1.1/getAd       the splash plan of a position ("splashPlans").
 *  - ad-api  /ap-gateway/ap/v1/getUser       the user strategy: canExposure ("user.canExposure",
 *    and false once the user's rewards reach "user.maxRewards" when set), the caller's ip,
 *    needRefreshConfig ("user.needRefreshConfig").
 *  - bp-api  /ap-parameter/parameter/getConfig  the global parameters ("globalParams").
 *  - bp-api  /<prefix>/ad/lookVideo (G1) and /<prefix>/look/ad/video (G5): a signed report of a
 *    rewarded video watched; counted per user (accessKey), answered true / with "reward".
 *  - adnet   /ad      an ad network's ad for a position: filled when the position is one of the
 *    ad config's (bid slots gdtBidPos/istBidPos, cache configs, the splash plans' ads) or in
 *    "adnet.positions"; its eCPM (yuan) from "adnet.positions.<pos>.ecpm", else the cache
 *    config's ecpm, else the bid slot's startEcpm, else the splash plan ad's ext.ecpm;
 *    "adnet.noFill" lists positions that get no ad.
 *    A mediation's position ("ali") may name its ad network in "adnet.positions.<pos>.adn"
 *    ({"class": adapter class, "adnId", "appId", "placementId", "remote": {...}}), sent as "adn".
 *  - adnet   /notice  a network's notice (show, click, reward, win, loss...), kept.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AdRoutes {
    /** The ad config cipher's key (the app's util.CipherUtil.KEY). */
    static final String KEY = "m3ltezoAdCfgK3y!";

    private AdRoutes() {
    }

    /** What the server saw of the ad layer, kept in StubServer.adState. */
    static final class State {
        final Map<String, AtomicInteger> rewards = new ConcurrentHashMap<>();
        final List<JSONObject> notices = new CopyOnWriteArrayList<>();
        final AtomicInteger requestIds = new AtomicInteger();
    }

    static State state(StubServer server) {
        return (State) server.adState.computeIfAbsent("ad", k -> new State());
    }

    static JSONObject adConfig(StubServer server) throws Exception {
        String path = server.config.optString("adConfig", "stubs/host/ad-config.json");
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** The rewards a user (access key) reported. */
    static int rewards(StubServer server, String accessKey) {
        AtomicInteger n = state(server).rewards.get(accessKey == null ? "" : accessKey);
        return n == null ? 0 : n.get();
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("bp-api/ap-gateway/ap/v1.2/getConfig", (server, request) -> {
            JSONObject ad = adConfig(server);
            int code = ad.optInt("code", 1);
            String json = ad.optJSONObject("config") == null ? "{}" : ad.getJSONObject("config").toString();
            JSONObject o = new JSONObject().put("code", code).put("message", code == 0 || code == 1 || code == 2 ? "" : "config refused");
            if (code == 1) o.put("result", new JSONObject(json));
            else if (code == 0) o.put("result", encrypt(json));
            else if (code == 2) o.put("result", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
            return new StubServer.Reply(200, o.toString());
        });
        routes.put("bp-api/ap-gateway/ap/v1.1/getAd", (server, request) -> {
            String posId = String.valueOf(new JSONObject(request.body).opt("posId"));
            JSONObject plans = adConfig(server).optJSONObject("splashPlans");
            JSONObject plan = plans == null ? null : plans.optJSONObject(posId);
            JSONObject o = plan == null
                    ? new JSONObject().put("code", 404).put("message", "no plan for " + posId)
                    : new JSONObject().put("code", 1).put("message", "").put("result", plan);
            return new StubServer.Reply(200, o.toString());
        });
        routes.put("ad-api/ap-gateway/ap/v1/getUser", (server, request) -> {
            JSONObject user = adConfig(server).optJSONObject("user");
            if (user == null) user = new JSONObject();
            int max = user.optInt("maxRewards", 0);
            boolean canExposure = user.optBoolean("canExposure", true)
                    && (max <= 0 || rewards(server, request.headers.get("accesskey")) < max);
            JSONObject rsp = new JSONObject().put("canExposure", canExposure).put("ip", "127.0.0.1")
                    .put("needRefreshConfig", user.optBoolean("needRefreshConfig", false));
            return new StubServer.Reply(200, new JSONObject().put("code", 1).put("message", "").put("result", rsp).toString());
        });
        routes.put("bp-api/ap-parameter/parameter/getConfig", (server, request) -> {
            JSONObject params = adConfig(server).optJSONObject("globalParams");
            JSONObject o = new JSONObject().put("code", params == null ? 404 : 0).put("message", params == null ? "no parameters" : "");
            if (params != null) o.put("data", params);
            return new StubServer.Reply(200, o.toString());
        });
        routes.put("bp-api/*/ad/lookVideo", (server, request) -> {
            if (request.param("sign") == null || request.param("sign").isEmpty()) return StubServer.fail(403, "sign missing");
            reward(server, request);
            return StubServer.ok(true);
        });
        routes.put("bp-api/*/look/ad/video", (server, request) -> {
            String sign = request.headers.get("sign");
            if (sign == null || sign.isEmpty()) return StubServer.fail(403, "sign missing");
            reward(server, request);
            JSONObject reward = adConfig(server).optJSONObject("reward");
            return StubServer.ok(reward == null ? new JSONObject() : reward);
        });
        routes.put("adnet/ad", (server, request) -> {
            String network = request.param("network");
            String pos = request.param("pos");
            JSONObject ad = adConfig(server);
            JSONObject adnet = ad.optJSONObject("adnet");
            if (adnet == null) adnet = new JSONObject();
            JSONArray noFill = adnet.optJSONArray("noFill");
            Double ecpm = ecpmOf(ad, adnet, pos);
            boolean fill = ecpm != null && (noFill == null || !contains(noFill, pos));
            JSONObject o = new JSONObject().put("fill", fill);
            if (fill) {
                o.put("ecpm", ecpm)
                        .put("requestId", network + "-" + pos + "-" + state(server).requestIds.incrementAndGet())
                        .put("title", network + " ad " + pos);
                JSONObject positions = adnet.optJSONObject("positions");
                JSONObject own = positions == null ? null : positions.optJSONObject(pos);
                // A mediation's position may name the ad network (adn) it serves through.
                if (own != null && own.has("adn")) o.put("adn", own.getJSONObject("adn"));
            } else {
                o.put("code", 20001).put("msg", "no ad for " + pos);
            }
            return new StubServer.Reply(200, o.toString());
        });
        routes.put("adnet/notice", (server, request) -> {
            state(server).notices.add(new JSONObject(request.query));
            System.out.println("[adnet] notice " + new JSONObject(request.query));
            return new StubServer.Reply(200, "{}");
        });
    }

    private static void reward(StubServer server, StubServer.Request request) {
        String user = request.headers.get("accesskey");
        state(server).rewards.computeIfAbsent(user == null ? "" : user, k -> new AtomicInteger()).incrementAndGet();
    }

    /** The eCPM the ad network serves for a position, null when the position is unknown. */
    private static Double ecpmOf(JSONObject ad, JSONObject adnet, String pos) {
        JSONObject positions = adnet.optJSONObject("positions");
        JSONObject own = positions == null ? null : positions.optJSONObject(pos);
        if (own != null && own.has("ecpm")) return own.optDouble("ecpm");
        JSONObject config = ad.optJSONObject("config");
        if (config == null) return own == null ? null : 0d;
        for (String key : new String[]{"thirdAdCacheConfig", "allScreenAdCacheConfig", "splashAdCacheConfig", "staticSubAdCacheConfig"}) {
            JSONObject caches = config.optJSONObject(key);
            if (caches == null) continue;
            for (Iterator<String> it = caches.keys(); it.hasNext(); ) {
                JSONObject c = caches.optJSONObject(it.next());
                if (c != null && pos.equals(c.optString("posId"))) return c.optDouble("ecpm", 0);
            }
        }
        for (String key : new String[]{"gdtBidPos", "istBidPos"}) {
            JSONArray slots = config.optJSONArray(key);
            if (slots == null) continue;
            for (int i = 0; i < slots.length(); i++) {
                JSONObject s = slots.optJSONObject(i);
                if (s != null && pos.equals(s.optString("posId"))) return s.optDouble("startEcpm", 0);
            }
        }
        JSONObject plans = ad.optJSONObject("splashPlans");
        for (Iterator<String> p = plans == null ? null : plans.keys(); p != null && p.hasNext(); ) {
            JSONObject plan = plans.optJSONObject(p.next());
            JSONObject infos = plan == null ? null : plan.optJSONObject("adInfo");
            for (Iterator<String> it = infos == null ? null : infos.keys(); it != null && it.hasNext(); ) {
                JSONObject info = infos.optJSONObject(it.next());
                JSONObject ext = info == null ? null : info.optJSONObject("ext");
                if (ext != null && pos.equals(ext.optString("posId"))) return ext.optDouble("ecpm", 0);
            }
        }
        return own == null ? null : 0d;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) if (value.equals(array.optString(i))) return true;
        return false;
    }

    /** The app's cipher (util.CipherUtil over app.util2.AesUtil): AES/CBC/PKCS5, zero IV, hex. */
    static String encrypt(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : c.doFinal(plain.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The notices the ad networks sent, oldest first. */
    static List<JSONObject> notices(StubServer server) {
        return new ArrayList<>(state(server).notices);
    }
}
