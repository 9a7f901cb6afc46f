/*
 * Stand-in for the host of the user agreement and privacy policy pages the app links to
 * (MUrlGet: https://privacy.<host>/app/privacy/<product>/<product>-{agreement,privacy}.html): the
 * whole host "privacy". A path names a page file under the folder of config key pages.dir
 * (default stubs/host/pages) and the host's label, e.g. privacy/app/privacy/qzmqhs/qzmqhs-privacy.html.
 */
package stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;

final class PageRoutes {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("privacy", PageRoutes::page);
    }

    private static StubServer.Reply page(StubServer server, StubServer.Request request) throws Exception {
        JSONObject config = server.config.optJSONObject("pages");
        String dir = config == null ? "stubs/host/pages" : config.optString("dir", "stubs/host/pages");
        File file = new File(new File(dir, request.host), request.path);
        if (request.path.contains("..") || !file.isFile()) return new StubServer.Reply(404, "no page " + request.route());
        return new StubServer.Reply(200, Files.readAllBytes(file.toPath()), "text/html; charset=utf-8");
    }
}
