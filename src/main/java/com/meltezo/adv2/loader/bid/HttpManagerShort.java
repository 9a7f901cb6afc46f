/*
 * Builds one shared OkHttp client and one Retrofit instance, which are used to create bidding API
 * service proxies. The constructor makes a Gson converter factory, builds the OkHttp client with
 * it, and then builds Retrofit on that client, so initOkHttp must run before initRetrofit. When
 * the SDK has a user property, the client gets common header parameters, an adSign hash, and
 * timeouts taken from the bidding config. Otherwise it gets only the logging interceptor and
 * OkHttp's own default timeouts. create() returns a Retrofit proxy for the given interface.
 */
package com.meltezo.adv2.loader.bid;

import app.AdSdkManager;

import android.os.Build;
import android.util.Log;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.HttpCommonInterceptor;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;
import com.meltezo.adv2.model.cache.bidding.NullOnEmptyConverterFactory;

import common.AdHostConfig;
import app.debug.AdLog;

import constants.AdConstants;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.util4.ActivityStack;
import app.util.HashUtils;
import util.ProxyUtil;
import app.util4.StringUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManagerShort {

    /**
     * Timeouts are in milliseconds. When a user property exists, 1000 is overwritten with the
     * configured biddingTimeout, and because the fields are static the new value is what gets
     * logged and applied.
     */
    private static int DEFAULT_TIME_OUT = 1000;
    private static int DEFAULT_READ_TIME_OUT = 1000;

    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;

    public static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on first access, so the constructor and all
         * network setup run only when getInstance is first called.
         */
        private static final HttpManagerShort INSTANCE = new HttpManagerShort();

        private SingletonHolder() {

        }

        public static HttpManagerShort getInstance() {
            return INSTANCE;
        }
    }

    public static HttpManagerShort getInstance() {
        return SingletonHolder.getInstance();
    }

    private HttpManagerShort() {
        // The same factory instance goes to both OkHttp and Retrofit. Its interceptor records each
        // request's host and path, and the factory reads that value when it makes response
        // converters.
        MeltezoGsonConverterFactory converterFactory = MeltezoGsonConverterFactory.create();
        initOkHttp(converterFactory);
        initRetrofit(converterFactory);
    }

    private void initOkHttp(MeltezoGsonConverterFactory converterFactory) {
        //初始化okHttp
        OkHttpClient.Builder httpClientBuild = new OkHttpClient.Builder();
        // Read once here. Headers built from it stay fixed for the client's lifetime, because the
        // singleton is never rebuilt.
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();

        //log日志记录
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String data) {
                try {
                    // Lines are URL-decoded so percent-encoded parameters are readable. A
                    // malformed escape throws IllegalArgumentException, and then the raw line is
                    // logged with the error message appended.
                    Log.d("httpmsg- ", URLDecoder.decode(data, "utf-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.d("httpmsg- ", data + e.getMessage());
                }
            }
        });
        // The level is chosen once, when the client is built, so changing the debug flag later has
        // no effect on this client.
        mHttpLoggingInterceptor.setLevel(AdLog.debugEnabled ? //sdk版本切为debug时打印日志
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //日志拦截器
        httpClientBuild.addInterceptor(mHttpLoggingInterceptor);

        if (null == userProperty) {
            //没有用户信息时只加日志拦截器
            mOkHttp = httpClientBuild.build();
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Above API 29 the OAID is preferred, otherwise the IMEI; if the preferred value is
            // empty, device_id is used instead. Example: SDK 30 with an empty OAID sends
            // device_id.
            String deviceIdValue = StringUtils.isEmpty(sdkVersion > 29 ? userProperty.getOaid() : userProperty.getImei()) ? userProperty.getDevice_id() : (sdkVersion > 29 ? userProperty.getOaid() : userProperty.getImei());
            // The parts are concatenated with no separators, in this exact order, before hashing.
            // Reordering them changes every signature.
            String adSign = HashUtils.md5Hex((deviceIdValue + AdSdkManager.getInstance().getAppVersion() + userProperty.getUserid() + AdSdkManager.getInstance().getSdkVersion()).getBytes(), false);

            //初始化公共请求Interceptor
            HttpCommonInterceptor httpCommonInterceptor = new HttpCommonInterceptor.Builder()
                    .addHeaderParams("deviceId", deviceIdValue)
                    .addHeaderParams("android_id", userProperty.getAndroidId())
                    .addHeaderParams("oaid", userProperty.getOaid())
                    .addHeaderParams("mac", userProperty.getMac_Address())
                    .addHeaderParams("brand", Build.BRAND)
                    .addHeaderParams("gps", "0,0")
                    .addHeaderParams("appVersion", ActivityStack.getVersionName(AdSdkManager.getInstance().getApplication()))
                    .addHeaderParams("os", "android")
                    .addHeaderParams("channel", userProperty.getActiveChannel())
                    .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                    .addHeaderParams("osVersion", sdkVersion)
                    .addHeaderParams("appId", userProperty.getAppid())
                    .addHeaderParams("userId", userProperty.getUserid())
                    .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                    .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
                    .addHeaderParams("useProxy", String.valueOf(ProxyUtil.isUsing(AdSdkManager.getInstance().getApplication())))
                    .addHeaderParams("adSign", adSign)
                    .addHeaderParams("model", Build.MODEL)
                    .addHeaderParams("product", AdConstants.product)
                    .build();
            // Connect, write and read timeouts all come from the same biddingTimeout value, in
            // milliseconds.
            DEFAULT_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;
            DEFAULT_READ_TIME_OUT = AdConfigData.getInstance().getConfig().biddingTimeout;
            AdLog.info("adSdk bidtimerout :" + DEFAULT_TIME_OUT);
            //开始build
            httpClientBuild.retryOnConnectionFailure(true)
                    .addInterceptor(converterFactory.getCustomIntercepter())
                    .addInterceptor(httpCommonInterceptor)
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);
            // Interceptors run in the order they were added: logging, then the URL recorder, then
            // the common header interceptor. The logger therefore sees each request before the
            // later interceptors act on it.
            mOkHttp = httpClientBuild.build();
        }
    }

    private void initRetrofit(MeltezoGsonConverterFactory converterFactory) {
        //初始化retrofit
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(converterFactory);
        // The base URL is read once here, so this client keeps the host of the environment that
        // was active at construction.
        builder.baseUrl(AdHostConfig.getBpApiHost());//获取该环境下的baseUrl
        mRetrofit = builder.build();

    }

    public <T> T create(Class<T> mClass) {
        return mRetrofit.create(mClass);
    }
}
