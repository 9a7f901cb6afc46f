/*
 * Builds, once per process, the OkHttpClient and Retrofit instance that PlanApiServiceManager uses
 * to create API proxies. The constructor shares one MeltezoGsonConverterFactory between the two,
 * and it must run initOkHttp before initRetrofit because Retrofit takes mOkHttp. The client logs
 * traffic, adds the factory's interceptor, and adds common device and app headers plus an MD5
 * adSign. Header values are read from the user property once, when the singleton is built.
 */
package com.meltezo.adv2.loader.adplan;

import android.os.Build;
import android.util.Log;

import app.AdSdkManager;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpCommonInterceptor;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;

import common.AdHostConfig;
import app.debug.AdLog;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.util4.ActivityStack;
import app.util.HashUtils;
import util.ProxyUtil;
import app.util4.StringUtils;

public class HttpManagerPlan {

   private HttpManagerPlan() {
      MeltezoGsonConverterFactory converterFactory = MeltezoGsonConverterFactory.create();
      initOkHttp(converterFactory);
      initRetrofit(converterFactory);
   }

   public static HttpManagerPlan getInstance() {
      return SingletonHolder.getInstance7();
   }

   /**
    * Five seconds in milliseconds, used for the connect timeout. DEFAULT_READ_TIME_OUT sets both
    * the write and the read timeout.
    */
   private static int DEFAULT_TIME_OUT = 5 * 1000; // 超时时间 5s
   private static int DEFAULT_READ_TIME_OUT = 5 * 1000;
   private Retrofit mRetrofit;
   //日志，其他拦截器
   private HttpLoggingInterceptor mHttpLoggingInterceptor;
   private OkHttpClient mOkHttp;

   private void initOkHttp(MeltezoGsonConverterFactory converterFactory) {
      AdLog.info("adSdk getAd :" + DEFAULT_TIME_OUT);

      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      final UserProperty property = AdSdkManager.getInstance().getUserProperty();
      // Each log line is URL-decoded for readability. A malformed percent sequence throws
      // IllegalArgumentException, and then the raw line is logged with the error message.
      mHttpLoggingInterceptor = new HttpLoggingInterceptor(s -> {
         try {
            Log.d("httpmsg- ", URLDecoder.decode(s, "utf-8"));
         } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("httpmsg- ", s + e.getMessage());
         }
      });
      mHttpLoggingInterceptor.setLevel(AdLog.debugEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      // Because it is added first, OkHttp runs it outermost: it logs the request before the later
      // interceptors add their headers.
      builder.addInterceptor(mHttpLoggingInterceptor);

      // Without a user property the client has only the logging interceptor, with OkHttp's default
      // timeouts and retry setting.
      if (property == null) {
         mOkHttp = builder.build();
         return;
      }

      final int sdkIntVer = Build.VERSION.SDK_INT;

      String deviceId;

      // From API 30 up (above Q, which is 29) the OAID is used as the device id; on 29 and below
      // the IMEI is used. An empty result falls back to device_id.
      if (sdkIntVer > Build.VERSION_CODES.Q) {
         deviceId = property.getOaid();
      } else {
         deviceId = property.getImei();
      }

      if (StringUtils.isEmpty(deviceId)) {
         deviceId = property.getDevice_id();
      }

      // adSign is the MD5 hex of deviceId, app version, user id and SDK version joined in that
      // order. For example, "d1"+"2.0"+"u7"+"1.3" hashes "d12.0u71.3".
      final String adSignOrg = deviceId + AdSdkManager.getInstance().getAppVersion() + property.getUserid() + AdSdkManager.getInstance().getSdkVersion();
      final String adSign = HashUtils.md5Hex(adSignOrg.getBytes(), false);

      HttpCommonInterceptor headerInterceptor = new HttpCommonInterceptor.Builder()
              .addHeaderParams("deviceId", deviceId)
              .addHeaderParams("android_id", property.getAndroidId())
              .addHeaderParams("oaid", property.getOaid())
              .addHeaderParams("mac", property.getMac_Address())
              .addHeaderParams("brand", Build.BRAND)
              .addHeaderParams("gps", "0,0")
              .addHeaderParams("appVersion", ActivityStack.getVersionName(AdSdkManager.getInstance().getApplication()))
              .addHeaderParams("os", "android")
              .addHeaderParams("channel", property.getActiveChannel())
              .addHeaderParams("romVersion", Build.VERSION.RELEASE)
              .addHeaderParams("osVersion", sdkIntVer)
              .addHeaderParams("appId", property.getAppid())
              .addHeaderParams("userId", property.getUserid())
              .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
              .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
              .addHeaderParams("useProxy", String.valueOf(ProxyUtil.isProxyUsed(AdSdkManager.getInstance().getApplication())))
              .addHeaderParams("adSign", adSign)
              .build();
      // Interceptors run in the order added: logging first, then the converter factory's
      // interceptor, then the header interceptor.
      builder.retryOnConnectionFailure(true)
              .addInterceptor(converterFactory.getCustomIntercepter())
              .addInterceptor(headerInterceptor)
              .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
              .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
              .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);
      mOkHttp = builder.build();
   }

   /**
    * The RxJava2 call adapter lets service methods return Observable. The base URL comes from
    * AdHostConfig.getAdUrlHost.
    */
   private void initRetrofit(MeltezoGsonConverterFactory converterFactory) {
      mRetrofit = new Retrofit.Builder()
              .client(mOkHttp)
              .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
              .addConverterFactory(converterFactory)
              .baseUrl(AdHostConfig.getAdUrlHost())
              .build();
   }

   /**
    * Each call builds a new proxy, and PlanApiServiceManager caches them per interface.
    */
   public <T> T create(final Class<T> service) {
      return mRetrofit.create(service);
   }

   public static class SingletonHolder {
      private SingletonHolder() {}

      public static HttpManagerPlan getInstance7() {
         return INSTANCE;
      }

      /**
       * Built on the first getInstance7 call, when SingletonHolder is initialized; this is also
       * the moment the user property is read.
       */
      private static final HttpManagerPlan INSTANCE = new HttpManagerPlan();
   }
}
