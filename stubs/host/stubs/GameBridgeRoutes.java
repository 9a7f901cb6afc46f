/*
 * Stand-in server routes of the game's bridge (com.velvidex.b.base). Clip videos (asa
 * /videoMaterial/getRandomVideo): the list of config key "clipVideos" ([{"file","duration"}]),
 * each with the address this server serves the file at (asa /videoMaterial/file/<file>, from
 * stubs/host/clip). Real name: bp-api /<prefix>/real/name says whether to ask (config key
 * "realNameShow") and whether the user of the request's key has passed; bp-api
 * /bp-extra-service/cert/match checks name and 18-digit ID number (check character, a real birth
 * date) and remembers the user as certified. Account cancel (user /bp/user/cancelUser): the user of
 * the request's key is cancelled. Users are told by the id inside the key ("<kind>_<userId>_...").
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class GameBridgeRoutes {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private GameBridgeRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("asa/videoMaterial/getRandomVideo", (server, request) -> {
            JSONArray videos = server.config.optJSONArray("clipVideos");
            JSONArray list = new JSONArray();
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                list.put(new JSONObject().put("duration", v.optLong("duration"))
                        .put("videoUrl", "https://asa." + server.hostSuffix() + "/videoMaterial/file/" + v.getString("file")));
            }
            return StubServer.ok(new JSONObject().put("dsp", request.param("dsp"))
                    .put("videoType", Integer.parseInt(request.param("videoType") == null ? "0" : request.param("videoType")))
                    .put("totalCount", list.length()).put("list", list));
        });
        routes.put("asa", (server, request) -> {
            String prefix = "/videoMaterial/file/";
            File file = new File("stubs/host/clip", request.path.substring(Math.min(request.path.length(), prefix.length())));
            if (!request.path.startsWith(prefix) || !file.isFile() || file.getName().contains("..")) return new StubServer.Reply(404, "");
            return new StubServer.Reply(200, Files.readAllBytes(file.toPath()), "video/mp4");
        });
        routes.put("bp-api/*/real/name", (server, request) -> {
            String userId = userId(request);
            return StubServer.ok(new JSONObject().put("isShow", server.config.optBoolean("realNameShow", true))
                    .put("isReal", userId != null && server.realNames.containsKey(userId)));
        });
        routes.put("bp-api/bp-extra-service/cert/match", (server, request) -> {
            JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            String name = body.optString("userName").trim();
            String card = body.optString("cardNumber").trim().toUpperCase();
            boolean ok = !name.isEmpty() && validId(card);
            if (ok) server.realNames.put(body.optString("userId"), name);
            return StubServer.ok(new JSONObject().put("success", ok).put("message", ok ? "认证成功" : "姓名与身份证号不匹配"));
        });
        routes.put("user/bp/user/cancelUser", (server, request) -> {
            String userId = userId(request);
            if (userId == null) return new StubServer.Reply(401, "");
            server.cancelledUsers.add(userId);
            server.realNames.remove(userId);
            return StubServer.ok(new JSONObject().put("code", 0).put("message", "注销成功"));
        });
    }

    private static String userId(StubServer.Request request) {
        String[] parts = String.valueOf(request.headers.get("accesskey")).split("_");
        return parts.length > 2 && !parts[1].isEmpty() ? parts[1] : null;
    }

    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        try {
            if (LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) return false;
        } catch (Exception e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
