/*
 * Builds the getUser request for the ad strategy and sends it through the SdkAdApiService proxy
 * that PlanApiServiceManager caches. It returns an Observable composed with RxSchedulers.ioToMain,
 * which AdUserService subscribes to.
 */
package com.meltezo.adv2.loader.adplan;

import app.AdSdkManager;

import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.convert.BaseResponse;

import common.AdHostConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import app.util4.RxSchedulers;

/**
 * 网络请求接口
 *
 */

public class ApiGetAdService {
   private ApiGetAdService() {
   }

   /**
    * Delegates to PlanApiServiceManager, so each interface proxy is created once and then reused.
    */
   public <T> T getService(Class<T> service) {
      return PlanApiServiceManager.instance().getApiService(service);
   }

   private SdkAdApiService getService() {
      return this.getService(SdkAdApiService.class);
   }

   public static ApiGetAdService getInstance() {
      return LoaderAdHolder.getInstance6();
   }

   /**
    * playVersion is sent only when it is non-null and non-empty, and appPkgName only when the user
    * property is not locked. jsDomainName is always sent as an empty string.
    */
   public Observable<BaseResponse> getUser(String pos_id, String playVersion) {
      Map<String, Object> params = new HashMap<>();
      params.put("appId", AdSdkManager.getInstance().getAppId());
      params.put("posId", pos_id);
      if (playVersion != null && playVersion.length() > 0) {
         params.put("playVersion", playVersion);
      }
      params.put("jsDomainName", "");
      if(!AdSdkManager.getInstance().getUserProperty().isLock){
         params.put("appPkgName", AdSdkManager.getInstance().getApplication().getPackageName());
      }

      // The full URL comes from AdHostConfig.getApiUrl, and the access key is passed to getAd as a
      // separate argument.
      return getService().getAd(AdHostConfig.getApiUrl("ap-gateway/ap/v1/getUser"), params, AdSdkManager.getInstance().getAccessKey())
              .compose(RxSchedulers.ioToMain());

   }

   public static class LoaderAdHolder {
      private LoaderAdHolder() {}

      public static ApiGetAdService getInstance6() {
         return INSTANCE;
      }

      private static final ApiGetAdService INSTANCE = new ApiGetAdService();
   }

}
