/*
 * Stand-in server routes of the A/B ("lock") decision: sapi /sf/adfg (lock one) and
 * /safe/adrd/lc (lock two). The answers come from the config file: "lockOne" (the product's
 * master switch), "pkgSw" and "lcPkgs" (package lock: locked when a listed package is on the
 * phone), "lockTwo", "sdkInitType", "skipEventActionList". /sf/adfg also hands the app this
 * server's own host suffix, Base64-encoded in "accessKey" as the protocol has it, and the server's
 * time in the X-Server-Timestamp header.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class LockRoutes {
    private LockRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("sapi/sf/adfg", (server, request) -> {
            JSONObject cfg = server.config;
            String product = request.param("product");
            if (product == null || product.isEmpty()) return StubServer.fail(400, "no product");
            JSONObject data = new JSONObject();
            data.put(product, cfg.optBoolean("lockOne", false) ? 1 : 0);
            data.put("pkgSw", cfg.optBoolean("pkgSw", false) ? 1 : 0);
            data.put("lcPkgs", cfg.optJSONArray("lcPkgs") == null ? new JSONArray() : cfg.optJSONArray("lcPkgs"));
            data.put("pushKey", cfg.optJSONArray("pushKey") == null ? new JSONArray() : cfg.optJSONArray("pushKey"));
            data.put("accessKey", Base64.getEncoder().encodeToString(server.hostSuffix().getBytes(StandardCharsets.UTF_8)));
            return StubServer.ok(data).header("X-Server-Timestamp", String.valueOf(System.currentTimeMillis()));
        });
        routes.put("sapi/safe/adrd/lc", (server, request) -> {
            if (!"POST".equals(request.method)) return new StubServer.Reply(405, "");
            JSONObject cfg = server.config;
            JSONObject data = new JSONObject();
            data.put("locked", cfg.optBoolean("lockTwo", false));
            data.put("sdkInitType", cfg.optInt("sdkInitType", 1));
            data.put("skipEventActionList", cfg.optJSONArray("skipEventActionList") == null ? new JSONArray() : cfg.optJSONArray("skipEventActionList"));
            return StubServer.ok(data);
        });
    }
}
