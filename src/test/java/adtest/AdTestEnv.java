package adtest;

import com.velvidex.base.business.base.net.request.NetHost;
import com.velvidex.base.business.cache.AppCache;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.AppHost;

/**
 * What the ad tests set up before the app's start would: the stand-in server (AppHost), the host
 * suffix the app uses, a guest's access key (user 42), and an ad config of their own.
 */
public final class AdTestEnv {
    private AdTestEnv() {
    }

    public static AppHost start() throws Exception {
        AppHost host = new AppHost();
        NetHost.INSTANCE.setCurrentHostSuffix(host.server.hostSuffix());
        AppCache.User.INSTANCE.saveTempAccesskey("guest_42_test");
        return host;
    }

    /** The default ad config (stubs/host/ad-config.json), for a test to change. */
    public static JSONObject adConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/host/ad-config.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Makes the server answer from this ad config. */
    public static void serve(AppHost host, JSONObject adConfig) throws Exception {
        File f = File.createTempFile("ad-config", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), adConfig.toString().getBytes(StandardCharsets.UTF_8));
        host.server.config.put("adConfig", f.getPath());
    }
}
