package com.elravo.adn.meishu;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.meishu.sdk.core.MSAdSdk;
import com.meishu.sdk.core.ad.AdData;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.splash.ISplashAd;

import org.json.JSONObject;

/**
 * What the Meishu adapters share: the SDK's start (once, with the adn's app id), and the ad's
 * response content, cut to the asset fields each ad kind reports.
 */
public final class MeishuAdHelper {

    public static final String[] REWARD_ASSET_FIELDS = {"req_id", "title", "ecpm"};

    public static final String[] SPLASH_ASSET_FIELDS = {"req_id", "title", "ecpm"};

    private MeishuAdHelper() {
    }

    public static synchronized void initIfNeeded(AdTask task, AdnConfig adnInfo, boolean useLocation) {
        if (!MSAdSdk.isInited()) MSAdSdk.init(task.getContext(), adnInfo.getAppId(), useLocation);
    }

    /** The listed fields of the ad's response content; empty for an ad with no data. */
    public static JSONObject getResponseContentObj(Object ad, String[] fields) {
        AdData data = ad instanceof RewardVideoAd ? ((RewardVideoAd) ad).getData()
                : ad instanceof ISplashAd ? ((ISplashAd) ad).getData() : null;
        JSONObject out = new JSONObject();
        if (data == null) return out;
        JSONObject content = data.getResponseContent();
        try {
            for (String f : fields) if (content.has(f)) out.put(f, content.get(f));
        } catch (Exception ignored) {
        }
        return out;
    }

    /** The ad's id: its request id in the response content. */
    public static String getAdId(Object ad, JSONObject responseContent) {
        return responseContent == null ? "" : responseContent.optString("req_id");
    }
}
