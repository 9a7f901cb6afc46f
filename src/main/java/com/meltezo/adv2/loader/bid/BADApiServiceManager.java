/*
 * Caches Retrofit service proxies per interface. getApiService looks up the class's canonical name
 * in a map; on a miss it builds the proxy through the shared HttpManagerShort client and stores
 * it. One instance lives in a lazily initialized holder class, reached through instance() or the
 * holder's getInstance().
 */
package com.meltezo.adv2.loader.bid;

import java.util.HashMap;
import java.util.Map;

public class BADApiServiceManager {

    private final Map<String, Object> mServiceInstances;

    private BADApiServiceManager() {
        mServiceInstances = new HashMap<>();
    }

    // 初始化service
    private <T> T initApiService(Class<T> serviceClazz) {
        return HttpManagerShort.getInstance().create(serviceClazz);
    }

    public static class ApiServiceManagerHolder {
        private static final BADApiServiceManager INSTANCE = new BADApiServiceManager();

        private ApiServiceManagerHolder() {
        }

        public static BADApiServiceManager getInstance() {
            return INSTANCE;
        }
    }

    public static BADApiServiceManager instance() {
        return ApiServiceManagerHolder.getInstance();
    }

    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> serviceClazz) {
        String key = serviceClazz.getCanonicalName();
        Object res = mServiceInstances.get(key);
        if (res != null) {
            return (T) res;
        } else {
            // On a miss the proxy is built and cached, so every later call for the same interface
            // returns that same object.
            T newServiceInstance = initApiService(serviceClazz);
            mServiceInstances.put(key, newServiceInstance);
            return newServiceInstance;
        }
    }
}
