/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.ad;

import java.util.HashMap;
import java.util.Map;

/** A loaded ad as the mediation holds it: its id, price, the adn's ad and values by key. */
public class AdEntity {
    public final String adId;
    public final double price;
    public final Object ad;
    private final Map<Integer, Object> values = new HashMap<>();

    public AdEntity(String adId, double price, Object ad) {
        this.adId = adId;
        this.price = price;
        this.ad = ad;
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public Object get(int key) {
        return values.get(key);
    }
}
