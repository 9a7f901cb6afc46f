/*
 * Stand-in for the host ad downloads (APKs) come from: the whole host "download"
 * (https://download.stub.test:<port>/<name>). The files are those of config key download.files
 * (name to size in bytes); a file's bytes are computed from its name (content()). A Range header
 * "bytes=N-" gets the bytes from N on (206), or 416 when N is at or past the end.
 */
package stubs;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadRoutes {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("download", DownloadRoutes::file);
    }

    /** The bytes of file name of the given size. */
    public static byte[] content(String name, int size) {
        byte[] bytes = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed + i * 31 + i / 253);
        }
        return bytes;
    }

    private static StubServer.Reply file(StubServer server, StubServer.Request request) {
        JSONObject config = server.config.optJSONObject("download");
        JSONObject files = config == null ? null : config.optJSONObject("files");
        String name = request.path.substring(1);
        if (files == null || !files.has(name)) return new StubServer.Reply(404, "no file " + name);
        byte[] all = content(name, files.optInt(name));
        String range = request.headers.get("range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            return new StubServer.Reply(200, all, "application/vnd.android.package-archive");
        }
        int from = Integer.parseInt(m.group(1));
        if (from >= all.length) {
            return new StubServer.Reply(416, "").header("Content-Range", "bytes */" + all.length);
        }
        return new StubServer.Reply(206, Arrays.copyOfRange(all, from, all.length), "application/vnd.android.package-archive")
                .header("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
    }
}
