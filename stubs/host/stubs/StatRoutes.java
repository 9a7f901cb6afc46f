/*
 * Stand-in for the Sensors analytics receiver the app's stats go to (NetHost.hostStat():
 * https://dcs.<suffix>/data/v1?project=mvp). The SDK posts a form: data_list is the events' JSON
 * array, Base64 of its gzip when gzip=1 (plain Base64 when 0). The server decodes it and keeps
 * each event (StubServer.statEvents); a body it can't read gets 400.
 */
package stubs;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class StatRoutes {
    private StatRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("dcs/data/v1", (server, request) -> {
            String data = request.param("data_list");
            if (!"POST".equals(request.method) || data == null) return new StubServer.Reply(400, "no data_list");
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            if ("1".equals(request.param("gzip"))) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    bytes = in.readAllBytes();
                }
            }
            JSONArray events = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < events.length(); i++) server.statEvents.add(events.getJSONObject(i));
            return new StubServer.Reply(200, "");
        });
    }
}
