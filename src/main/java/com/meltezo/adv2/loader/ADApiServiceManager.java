/*
 * Caches one Retrofit service proxy per interface. Each proxy is created through the shared
 * HttpManager client on first request and reused afterwards, keyed by canonical class name. A
 * holder class lazily supplies the single manager instance.
 */
package com.meltezo.adv2.loader;

import java.util.HashMap;
import java.util.Map;

public class ADApiServiceManager {
    private final Map<String, Object> mServiceInstances = new HashMap();

    private ADApiServiceManager() {
    }

    private <T> T initApiService(Class<T> clazz) {
        return HttpManager.getInstance().create(clazz);
    }

    public static ADApiServiceManager instance() {
        return ApiServiceManagerHolder.getInstance();
    }

    public <T> T getApiService(Class<T> clazz) {
        // The canonical name is the cache key, so two requests for the same interface class always
        // hit the same entry.
        Object object = this.mServiceInstances.get(clazz.getCanonicalName());
        if (object != null) {
            return (T) object;
        } else {
            // On a miss the proxy is built once and stored, so later calls with the same interface
            // return that same object.
            object = this.initApiService(clazz);
            this.mServiceInstances.put(clazz.getCanonicalName(), object);
            return (T) object;
        }
    }

    public static class ApiServiceManagerHolder {
        private static final ADApiServiceManager INSTANCE = new ADApiServiceManager();

        private ApiServiceManagerHolder() {
        }

        public static ADApiServiceManager getInstance() {
            return INSTANCE;
        }
    }
}
