/*
 * Builds one OkHttp client and one Retrofit instance for the ad API, sharing a single custom Gson
 * converter factory. In Retrofit that factory converts bodies, and it also supplies an interceptor
 * added to OkHttp. The constructor must run initOkHttp before initRetrofit, because Retrofit is
 * bound to mOkHttp. Interceptors attach device, app and user identifiers as headers plus an MD5
 * sign value. Callers reach it through the holder singleton and obtain service proxies from
 * create.
 */
package com.meltezo.adv2.loader;

import app.AdSdkManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.debug.AdLog;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.convert.MeltezoGsonConverterFactory;

import common.AdHostConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.util4.ActivityStack;
import app.util.HashUtils;
import util.ProxyUtil;
import app.util4.StringUtils;

import constants.AdConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {

    /**
     * Both timeouts are in seconds and are applied only when a user property exists at build time.
     */
    private static final int DEFAULT_READ_TIME_OUT = 20;
    private static final int DEFAULT_TIME_OUT = 20;

    private OkHttpClient mOkHttp;
    private Retrofit mRetrofit;


    private HttpManager() {

        MeltezoGsonConverterFactory meltezoGsonConverterFactory = MeltezoGsonConverterFactory.create();

        initOkHttp(meltezoGsonConverterFactory);
        initRetrofit(meltezoGsonConverterFactory);
    }

    /**
     * The holder's static field is initialized on the first call, so the client is built lazily
     * and exactly once by JVM class initialization.
     */
    public static HttpManager getInstance() {
        return SingletonHolder.getInstance4();
    }

    private void initOkHttp(MeltezoGsonConverterFactory meltezoGsonConverterFactory) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // This is read once at construction. If it is null then, the client gets no header
        // interceptor, converter interceptor, retry flag or custom timeouts, and because the
        // singleton is static final it is never rebuilt.
        UserProperty builderuserProperty = AdSdkManager.getInstance().getUserProperty();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // Messages are URL-decoded for readability. A malformed percent escape throws
                    // IllegalArgumentException, and the raw message is logged with the error text
                    // instead.
                    String decode = URLDecoder.decode(message, "utf-8");
                    AdLog.debug("httpmsg- ", decode);

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    AdLog.debug("httpmsg- ", message + e.getMessage());
                }
            }
        });
        // The level is fixed when the client is built, so toggling AdLog.debugEnabled later does
        // not change logging.
        httpLoggingInterceptor.setLevel(AdLog.debugEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Added first, so it runs before the header interceptor and does not log the headers that
        // interceptor adds later.
        builder.addInterceptor(httpLoggingInterceptor);

        //关于拦截器
        if (builderuserProperty != null) {

            String deviceId;

            // Above Android 10 (API 29) OAID is chosen, otherwise IMEI. An empty result then falls
            // back to device_id.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {//OAID  优先
                deviceId = builderuserProperty.getOaid();
            } else {  //IMEI  优先
                deviceId = builderuserProperty.getImei();
            }

            if (StringUtils.isEmpty(deviceId)) {  //取 device_id
                deviceId = builderuserProperty.getDevice_id();
            }

            // The parts are concatenated with no separator. For example, deviceId "abc",
            // appVersion "1.2", userId "7" and sdkVersion "3" give "abc1.273" before hashing. A
            // null part is concatenated as "null".
            String temp = deviceId + AdSdkManager.getInstance().getAppVersion()
                    + builderuserProperty.getUserid() + AdSdkManager.getInstance().getSdkVersion();

            String adSign = HashUtils.md5Hex(temp.getBytes(), false);

            HttpCommonInterceptor commonParamsInterceptor = new HttpCommonInterceptor.Builder()
                    .addHeaderParams("deviceId", deviceId)
                    .addHeaderParams("android_id", builderuserProperty.getAndroidId())
                    .addHeaderParams("oaid", builderuserProperty.getOaid())
                    .addHeaderParams("mac", builderuserProperty.getMac_Address())
                    .addHeaderParams("brand", Build.BRAND)
                    .addHeaderParams("gps", "0,0")
                    .addHeaderParams("appVersion", ActivityStack.getVersionName(AdSdkManager.getInstance().getApplication()))
                    .addHeaderParams("os", "android")
                    .addHeaderParams("channel", builderuserProperty.getActiveChannel())
                    .addHeaderParams("romVersion", Build.VERSION.RELEASE)
                    .addHeaderParams("osVersion", Build.VERSION.SDK_INT)
                    .addHeaderParams("appId", builderuserProperty.getAppid())
                    .addHeaderParams("userId", builderuserProperty.getUserid())
                    .addHeaderParams("sdkVersion", AdSdkManager.getInstance().getSdkVersion())
                    .addHeaderParams("appVersion", AdSdkManager.getInstance().getAppVersion())
                    .addHeaderParams("useProxy", String.valueOf(ProxyUtil.isUseProxy(AdSdkManager.getInstance().getApplication())))
                    .addHeaderParams("adSign", adSign)
                    .addHeaderParams("model", Build.MODEL)
                    .addHeaderParams("product", AdConstants.product)
                    .build();

            // Application interceptors run in the order added, so the converter's interceptor sees
            // each request before the common headers are attached.
            builder.retryOnConnectionFailure(true)
                    .addInterceptor(meltezoGsonConverterFactory.getCustomIntercepter())
                    .addInterceptor(commonParamsInterceptor)
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);


        }
        mOkHttp = builder.build();
    }

    private void initRetrofit(MeltezoGsonConverterFactory meltezoGsonConverterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(mOkHttp)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(meltezoGsonConverterFactory)
                .baseUrl(AdHostConfig.getBpApiHost())
        ;
        mRetrofit = builder.build();
    }

    /**
     * 是否是Debug版本
     */
    public static boolean isDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Only the FLAG_DEBUGGABLE bit is tested. Any exception, such as one from a null
            // context, yields false.
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {

        }
        return false;
    }

    public <T> T create(Class<T> service) {
        // Each call produces a new proxy, which is why ADApiServiceManager caches the results.
        return mRetrofit.create(service);
    }

    public static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();

        private SingletonHolder() {
        }

        public static HttpManager getInstance4() {
            return INSTANCE;
        }


    }
}
