/*
 * Caches one Retrofit proxy per service interface, keyed by canonical class name. Each proxy is
 * created through HttpManagerPlan the first time it is requested.
 */
package com.meltezo.adv2.loader.adplan;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用类
 *
 */

public class PlanApiServiceManager {

   private PlanApiServiceManager() {
   }

   private final Map<String, Object> mServiceInstances = new HashMap<>();

   private <T> T initApiService(Class<T> service) {
      return HttpManagerPlan.getInstance().create(service);
   }

   public static PlanApiServiceManager instance() {
      return ApiServiceManagerHolder.getInstance();
   }

   public static class ApiServiceManagerHolder {
      private ApiServiceManagerHolder() {}

      public static PlanApiServiceManager getInstance() {
         return INSTANCE;
      }

      /**
       * Created when ApiServiceManagerHolder is first initialized, which happens on the first
       * instance() call.
       */
      private static final PlanApiServiceManager INSTANCE = new PlanApiServiceManager();
   }

   @SuppressWarnings("unchecked")
   public <T> T getApiService(Class<T> service) {
      T instance = (T) mServiceInstances.get(service.getCanonicalName());
      if (instance != null) {
         return instance;
      }

      instance = initApiService(service);
      mServiceInstances.put(service.getCanonicalName(), instance);
      return instance;
   }
}
