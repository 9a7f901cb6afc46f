/*
 * Stand-in for the host that serves interactive-ad templates (com.zk.adengine): the whole host
 * "engine" (https://engine.stub.test:<port>/...). A path names a template file under the folder
 * of config key engine.templates (default stubs/host/engine), e.g. /demo/manifest.xml. A plain
 * image the folder lacks is drawn from its name: RRGGBB_WxH.png is a W x H PNG of that colour.
 */
package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

final class EngineRoutes {
    private static final Pattern PLAIN = Pattern.compile("([0-9a-fA-F]{6})_(\\d+)x(\\d+)\\.png");

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("engine", EngineRoutes::file);
    }

    private static StubServer.Reply file(StubServer server, StubServer.Request request) throws Exception {
        JSONObject config = server.config.optJSONObject("engine");
        String dir = config == null ? "stubs/host/engine" : config.optString("templates", "stubs/host/engine");
        if (request.path.contains("..")) return new StubServer.Reply(404, "no file " + request.path);
        File file = new File(dir, request.path);
        if (file.isFile()) {
            String type = file.getName().endsWith(".xml") ? "text/xml; charset=utf-8" : file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            return new StubServer.Reply(200, Files.readAllBytes(file.toPath()), type);
        }
        Matcher plain = PLAIN.matcher(file.getName());
        if (!plain.matches()) return new StubServer.Reply(404, "no file " + request.path);
        int w = Integer.parseInt(plain.group(2)), h = Integer.parseInt(plain.group(3));
        BufferedImage image = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(plain.group(1), 16)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Reply(200, out.toByteArray(), "image/png");
    }
}
