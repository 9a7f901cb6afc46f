/*
 * Keeps one cached ad-user strategy for the process. reloadAdRsp sends a getUser request through
 * ApiGetAdService, and convertURsp turns the response into an AdUserRsp. On success the response,
 * its load time and the server ip are stored, and AdSdkManager's exposure flag is set.
 * getIsExposureAndCheckReloadable is the entry point: it starts a reload when nothing is cached or
 * the cache is stale, then returns the exposure flag.
 */
package com.meltezo.adv2.loader.adplan;

import app.AdSdkManager;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.google.gson.Gson;

import app.debug.AdLog;

import json.GsonHolder;

import util.DecodeUtil;

public class AdUserService {
   /**
    * Last strategy that loaded successfully. It stays null until the first load succeeds, so until
    * then reloadAdRspIfNeeded requests again on every call.
    */
   private AdUserRsp adUserRsp;
   /**
    * Holds System.currentTimeMillis values, so changing the device clock shifts when the strategy
    * counts as stale.
    */
   private long lastUdpTime; // 最后的更新时间

   private AdUserService() {}

   /**
    * 获取激励视频策略
    */
   private void requestAdUser(String posId, String playVersion,
                                     AdCallBack<AdUserRsp> callBack) {
      ResponseObserver<BaseResponse> responseObserver = new ResponseObserver<BaseResponse>(null) {

         @Override
         public void onSuccess(BaseResponse result) {
            AdLog.info("adSdk **** getAdUser：code:" + result.code + ",message" + result.message);
            // A null here covers two cases: a result code other than 1 or 2, and a parse error.
            // Both end as onAdFail("user null").
            AdUserRsp adUserRsp = convertURsp(result);
            if (adUserRsp == null) {
               callBack.onAdFail("user null");
            } else {
               // The exposure flag is published before the callback runs, so it is updated even if
               // the callback does nothing more.
               AdSdkManager.getInstance().setCanExposure(adUserRsp.canExposure);
               AdLog.info("adSdk ****getAdUser成功 entity：" + GsonHolder.toJson(adUserRsp));
               callBack.onAdLoad(adUserRsp);
            }
         }

         @Override
         public void onFailure(Throwable e) {
            super.onFailure(e);
            AdLog.info("adSdk **** 激励视频策略请求失败：" + e.getMessage());
            String message = e.getMessage();
            AdLog.info("adSdk **** 激励视频广告策略接口请求失败");
            // If e.getMessage() is null, string concatenation makes the text end with "null".
            callBack.onAdFail("广告策略接口请求失败:" + message);
         }
      };

      ApiGetAdService.getInstance().getUser(posId, playVersion).subscribe(responseObserver);
   }

   private void sendEMsg(final String eMsg,
                         final Long errorLogTooMuchTime) {
   }

   /**
    * Code 1 carries an already parsed object: it is serialized back to JSON with a fresh Gson and
    * read again as AdUserRsp. Code 2 carries an encoded string, which DecodeUtil decodes before
    * parsing. Exceptions are logged and swallowed, so the method returns null instead of throwing.
    */
   private AdUserRsp convertURsp(BaseResponse response) {
      AdUserRsp data = null;
      if (response.code == 1) {
         try {
            String json = new Gson().toJson(response.result);
            data = GsonHolder.getGson().fromJson(json, AdUserRsp.class);
         } catch (Exception e) {
            AdLog.info("adSdk **** SdkAdLoader failed error:" + e.getMessage());
         }
      } else if (response.code == 2) {
         try {
            String result = DecodeUtil.decode(String.valueOf(response.result));
            data = GsonHolder.getGson().fromJson(result, AdUserRsp.class);
         } catch (Exception e) {
            AdLog.info("adSdk **** SdkAdLoader failed error:" + e.getMessage());
         }
      }
      return data;
   }

   /**
    * Returns the flag as AdSdkManager holds it at return time. A reload started here changes the
    * flag only once its response reaches onSuccess, so the new value affects later calls.
    */
   public static boolean getIsExposureAndCheckReloadable(final int posId) {
      // 检测激励视频策略
      reloadAdRspIfNeeded(posId);
      return AdSdkManager.getInstance().getCanExposure();
   }

   private static void reloadAdRspIfNeeded(final int posId) {
      String convertPosId = String.valueOf(posId);
      // 第一次拉取策略
      if (AdUserService.getInstance().adUserRsp == null) {
         AdUserService.getInstance().reloadAdRsp(convertPosId);
      } else {
         // 拉取时间间隔不为空时，下一次从拉取的策略走
         long timeoutValue = AdUserService.getInstance().lastUdpTime;
         long currentTime = System.currentTimeMillis();
         long diff = currentTime - timeoutValue;

         // Example: the last load was at 10000 and now is 13500, so diff is 3500. With canExposure
         // false the limit is 3000 and a reload starts; with canExposure true and adUserTOut 60000
         // it does not. A diff exactly equal to the limit is not stale.
         final int localTimeout = 3 * 1000;
         final long configTimeout = AdConfigData.getInstance().getConfig().adUserTOut.intValue();
         // 可曝光时使用配置的超时时间，否则使用 3 秒
         final long conditionTimeout = AdSdkManager.getInstance().getCanExposure() ?
                 configTimeout :
                 localTimeout;

         boolean isTimeOut = diff > conditionTimeout;
         if (isTimeOut) {
            AdUserService.getInstance().reloadAdRsp(convertPosId);
         }
      }
   }

   /**
    * On failure nothing is stored, so adUserRsp and lastUdpTime keep their old values and a later
    * check may request again.
    */
   public void reloadAdRsp(String posId) {
      AdCallBack<AdUserRsp> callBack = new AdCallBack<AdUserRsp>() {
         @Override
         public void onAdLoad(AdUserRsp ad) {
            AdConfigData.getInstance().getConfig().ip = ad.ip;// 更新ip地址
            AdUserService.getInstance().adUserRsp = ad;
            AdUserService.getInstance().lastUdpTime = System.currentTimeMillis();

            // The server response decides whether a version reload runs.
            if (ad.needRefreshConfig) {
               AdVersionService.reloadVersion(false);// 更新版本
            }
         }

         @Override
         public void onAdFail(String msg) {
            AdLog.info("adSdk 请求adUser failed " + msg);
         }
      };
      requestAdUser(posId, AdConfigData.getInstance().getConfig().playVersion, callBack);
   }

   /**
    * Holder idiom: the AdUserService is created when this class is first initialized, which
    * happens on the first getInstance5 call.
    */
   public static final class InstanceHolder {
      private InstanceHolder() {}

      public static AdUserService getInstance5() {
         return instance;
      }

      private static final AdUserService instance = new AdUserService();
   }

   public static AdUserService getInstance() {
      return AdUserService.InstanceHolder.getInstance5();
   }

}
