package adtest;

import com.meltezo.adv2.model.cache.AdCacheManagerV2;

import org.json.JSONObject;


import stubs.AppHost;

/**
 * The game's video ads from the app's start: the server's ad config caching one network's video,
 * the start into the game (consent, WeChat login, ad SDK init as agent 20), the cache filled.
 */
public final class GameAds {
    private GameAds() {
    }

    /** The default ad config with only this cache entry for the game's video. */
    public static JSONObject videoFrom(String type, String posId, double ecpm) throws Exception {
        JSONObject ad = AdTestEnv.adConfig();
        ad.getJSONObject("config").put("thirdAdCacheConfig", new JSONObject().put(type, new JSONObject()
                .put("type", Integer.parseInt(type)).put("adId", 20).put("posId", posId).put("ecpm", ecpm)
                .put("num", 1).put("timeout", 1800)));
        return ad;
    }

    public static AppHost toGame(JSONObject adConfig) throws Exception {
        AppHost host = new AppHost();
        AdTestEnv.serve(host, adConfig);
        host.toGame(2).waitFor(() -> !AdCacheManagerV2.getInstance().getVideoCacheMapList().isEmpty());
        return host;
    }
}
