package adtest;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

/**
 * The ad tests start the app as Android does (MApp, MainActivity, lock off): the privacy consent,
 * WeChat sign-in, StepAdSdkInit (the agent the server's lock two names), into the game. Each test
 * class has a class loader of its own (@Config instrumentedPackages "isolated.<name>"), as the ad
 * layer's singletons are one per process.
 */
public final class AdTestEnv {
    private AdTestEnv() {
    }

    /** Into the game, then until the ad config is in and the video cache holds its positions. */
    public static AppHost toGameWithAds(AppHost host, int sdkInitType, int videoPositions) throws Exception {
        return host.toGame(sdkInitType).waitFor(() -> host.count("bp-api/ap-gateway/ap/v1.2/getConfig") > 0
                && AdCacheManagerV2.getInstance().getVideoCacheMapList().size() == videoPositions);
    }

    /** The properties of the last AdData hit with that ad_action the stats server got, or null. */
    public static JSONObject adData(AppHost host, String action) {
        SensorsDataAPI.sharedInstance().flush();
        JSONObject found = null;
        for (JSONObject e : host.server.statEvents) {
            JSONObject p = e.optJSONObject("properties");
            if ("AdData".equals(e.optString("event")) && p != null && action.equals(p.optString("ad_action"))) found = p;
        }
        return found;
    }

    /** The ad_action of each AdData hit the stats server got, in order. */
    public static List<String> adActions(AppHost host) {
        SensorsDataAPI.sharedInstance().flush();
        List<String> list = new ArrayList<>();
        for (JSONObject e : host.server.statEvents) {
            if ("AdData".equals(e.optString("event"))) list.add(e.optJSONObject("properties").optString("ad_action"));
        }
        return list;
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
