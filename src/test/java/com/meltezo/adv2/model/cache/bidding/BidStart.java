package com.meltezo.adv2.model.cache.bidding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import adtest.AdTestEnv;
import stubs.AppHost;
import stubs.StubServer;

/**
 * The bidding tests start the app as Android does (MApp, MainActivity, lock off) into the game,
 * with an ad config whose bid slots (gdtBidPos, istBidPos) name several networks, each network's
 * price for its slot served by the stand-in server ("adnet.positions").
 */
public final class BidStart {
    private BidStart() {
    }

    /** The default ad config with these bid slots: {adType, adId, posId, eCPM} each. */
    public static JSONObject adConfig(String key, Object[][] slots) throws Exception {
        JSONObject ad = AdTestEnv.adConfig();
        JSONArray pos = new JSONArray();
        for (Object[] s : slots) {
            pos.put(new JSONObject().put("adType", s[0]).put("adId", s[1]).put("posId", s[2]).put("lowReq", 1));
            ad.getJSONObject("adnet").getJSONObject("positions").put((String) s[2], new JSONObject().put("ecpm", s[3]));
        }
        ad.getJSONObject("config").put(key, pos);
        return ad;
    }

    /** A first open with this ad config and agent (sdkInitType), through login into the game. */
    static AppHost toGame(AppHost host, JSONObject adConfig, int sdkInitType) throws Exception {
        AdTestEnv.serve(host, adConfig);
        return host.toGame(sdkInitType);
    }

    /** The ad-network notices the server got: "network:event:pos:price". */
    static List<String> notices(AppHost host) {
        List<String> out = new ArrayList<>();
        for (StubServer.Request r : host.server.requests) {
            if (!r.route().equals("adnet/notice")) continue;
            out.add(r.query.get("network") + ":" + r.query.get("event") + ":" + r.query.get("pos") + ":" + r.query.get("price"));
        }
        return out;
    }

    public static boolean has(AppHost host, String prefix) {
        for (String n : notices(host)) if (n.startsWith(prefix)) return true;
        return false;
    }
}
