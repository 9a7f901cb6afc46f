/*
 * Fluent builder that collects request parameters into a map. Null values are silently dropped
 * rather than stored, and params hands back the live backing map rather than a snapshot.
 */
package com.meltezo.adv2.loader;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private final HashMap<String, Object> map = new HashMap();


    private Params() {
    }

    public static Params gen() {
        return new Params();
    }

    public Map<String, Object> params() {
        return this.map;
    }

    public Params put(String key, Object o) {
        // Skipping nulls means a later put of null for an existing key leaves the earlier value in
        // place.
        if (o != null) {
            this.map.put(key, o);
        }

        return this;
    }
}
