/*
 * Stamps every outgoing OkHttp request with a fixed set of device, app, channel and user headers,
 * then hands the rebuilt request on down the chain. The values are read afresh on each request
 * from BaseApp.appInfo, android.os.Build, MTool, MWebView and AppCache, so a change in any of them
 * shows up on the next call.
 */
package com.velvidex.base.library.net.interceptor

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.MWebView

import constants.AdConstants

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加公共请求头
 * 含User-Agent
 */
class HeadInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newBuilder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a header the caller already set is sent
        // twice. MWebView.ua() is called twice here. Off the main thread, its first call waits for
        // the main thread to build a WebView, and a null result is sent as an empty value.
        val newRequest = newBuilder
            .addHeader("os", BaseApp.appInfo.os()) //操作系统
            .addHeader("brand", android.os.Build.MANUFACTURER) //手机厂商(华为、小米)
            .addHeader("model", android.os.Build.MODEL) //手机型号
            .addHeader("osVersion", android.os.Build.VERSION.RELEASE) //操作版本号
            .addHeader("romVersion", "default") //系统内部版本号
            .addHeader("bs", "default") //渠道二级标识
            .addHeader("isVp", MTool.useVpn().toString()) //是否使用了代理/VPN，true：使用，false：没有
            .addHeader("appVersion", BaseApp.appInfo.appVersion()) //版本name
            .addHeader("clientVersion", BaseApp.appInfo.appVersionCode().toString()) //版本code
            .addHeader("sdkVersion", AdConstants.AD_SDK_VERSION_NAME) //SDK版本
            .addHeader("channel", BaseApp.appInfo.channel()) //渠道
            .addHeader("appId", BaseApp.appInfo.appId()) //包Id
            .addHeader("ua", MWebView.ua() ?: "") //ua
            .addHeader("user-agent", MWebView.ua() ?: "") //ua
            .addHeader("pkg", BaseApp.appInfo.applicationId()) //包名
            .addHeader("pkgId", BaseApp.appInfo.pkgId()) //包标签
            .addHeader("product", BaseApp.appInfo.product()) //产品标签
            .addHeader("mac", "") //手机MAC
            .addHeader("oaid", BaseApp.appInfo.oaid()) //oaid
            .addHeader("deviceId", BaseApp.appInfo.deviceId()) //deviceId
            .addHeader("androidId", BaseApp.appInfo.androidId()) //androidId
            .addHeader("gps", "todo") //经纬度 todo
            .addHeader("accessKey", AppCache.User.getAccesskey()) //用户标签
            .build()
        return chain.proceed(newRequest)
    }

}
