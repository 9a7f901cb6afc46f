/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.config.server;

import org.json.JSONObject;

/** One ad network (adn) of a slot as the mediation's config gives it: its class, ids, count, timeout. */
public class AdnConfig {
    private final JSONObject json;

    public AdnConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** The adapter class the mediation makes for this adn. */
    public String getAdnClass() {
        return json.optString("class");
    }

    public String getAdnId() {
        return json.optString("adnId");
    }

    public String getAppId() {
        return json.optString("appId");
    }

    public String getPlacementId() {
        return json.optString("placementId");
    }

    public int getFetchCount() {
        return json.optInt("fetchCount", 1);
    }

    public long getTimeout() {
        return json.optLong("timeout", 3000);
    }
}
