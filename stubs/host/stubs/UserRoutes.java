/*
 * Stand-in server routes of the B side's start. Guest register (user /bp/user/register): one temp
 * key per device id ("tmp_<userId>_<hex>"; a request with no id gets a new one). WeChat sign-in
 * (user /bp/user/bindOrLoginByWechat): the auth code "<account>.<16 hex>" that the WeChat stand-in
 * hands out names a WeChat account, whose user is made the first time (isRegistered says it was
 * there before); answer: a login key "wx_<userId>_<hex>"; a malformed code is refused with
 * WeChat's 40029. With a key this server issued it binds; with no key (after a logout) it logs in
 * by the code alone; a key it never issued gets HTTP 401. Common config (bp-api
 * /<prefix>/app/common): config key "commonConfig" (the group's config fields), only to a key
 * this server issued, else HTTP 401. OPPO push register id
 * (oppo-push /push/message/saveRegisterId, plain http): kept per device. What the server issued is
 * kept in `Users`, so later calls check the key.
 */
package stubs;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UserRoutes {
    private static final Pattern AUTH_CODE = Pattern.compile("([A-Za-z0-9_-]{1,64})\\.[0-9a-f]{16}");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the server issued: keys (to their user ids), guests by device, users by WeChat account, push ids by device. */
    public static final class Users {
        public final Map<String, String> keys = new ConcurrentHashMap<>();
        public final Map<String, String> guestKeys = new ConcurrentHashMap<>();
        public final Map<String, String> wechatUsers = new ConcurrentHashMap<>();
        public final Map<String, String> pushIds = new ConcurrentHashMap<>();
        private final AtomicInteger lastUserId = new AtomicInteger(10000);

        synchronized String issue(String kind, String userId) {
            String key = kind + "_" + userId + "_" + String.format("%016x", RANDOM.nextLong());
            keys.put(key, userId);
            return key;
        }

        String newUserId() {
            return String.valueOf(lastUserId.incrementAndGet());
        }
    }

    private UserRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("user/bp/user/register", (server, request) -> {
            Users users = server.users;
            String device = device(request.param("oaid"), request.headers.get("androidid"), request.headers.get("deviceid"));
            String key = device.isEmpty() ? null : users.guestKeys.get(device);
            if (key == null) {
                key = users.issue("tmp", users.newUserId());
                if (!device.isEmpty()) users.guestKeys.put(device, key);
            }
            return StubServer.ok(new JSONObject().put("accessKey", key));
        });
        routes.put("user/bp/user/bindOrLoginByWechat", (server, request) -> {
            Users users = server.users;
            String key = request.headers.getOrDefault("accesskey", "");
            if (!key.isEmpty() && !users.keys.containsKey(key)) return new StubServer.Reply(401, "");
            Matcher code = AUTH_CODE.matcher(String.valueOf(request.param("authCode")));
            if (!code.matches()) return StubServer.fail(40029, "invalid code");
            boolean known = users.wechatUsers.containsKey(code.group(1));
            String userId = users.wechatUsers.computeIfAbsent(code.group(1), a -> users.newUserId());
            return StubServer.ok(new JSONObject().put("accessKey", users.issue("wx", userId)).put("isRegistered", known));
        });
        routes.put("bp-api/*/app/common", (server, request) -> {
            if (!server.users.keys.containsKey(String.valueOf(request.headers.get("accesskey")))) return new StubServer.Reply(401, "");
            JSONObject config = server.config.optJSONObject("commonConfig");
            return StubServer.ok(config == null ? new JSONObject() : config);
        });
        routes.put("oppo-push/push/message/saveRegisterId", (server, request) -> {
            JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            String registerId = body.optString("registerId");
            if (registerId.isEmpty()) return StubServer.fail(400, "no registerId");
            server.users.pushIds.put(device(body.optString("oaid"), body.optString("androidId"), ""), registerId);
            return StubServer.ok(true);
        });
    }

    /** The first id the request has. */
    private static String device(String... ids) {
        for (String id : ids) if (id != null && !id.isEmpty() && !"null".equals(id)) return id;
        return "";
    }
}
