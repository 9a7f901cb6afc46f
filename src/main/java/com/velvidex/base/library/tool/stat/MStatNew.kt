/*
 * Groups fixed event recipes. Each function builds one named MStat event, maps its arguments onto
 * the generic keys extend1 to extend5 plus a few named keys, and sends it. Because every event
 * goes through MStat.hit, any call can start or re-enable the SDK. send defaults to immediate, so
 * events flush at once unless they are queued before init. Two timestamp fields tie hitOpenGame to
 * hitGameLoadOver, and durations are differences of MTime.elapsedRealtime.
 */
package com.velvidex.base.library.tool.stat

import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.tool.MTime

/**
 * 埋点事件的静态方法集合
 */
object MStatNew {

    // 统计广告加载情况相关
    fun hitAdLoadStatistics(adTypeCode: Int, adStepCode: Int, info: String? = "", posId: String = "", adType: String = "") {
        // The MNet report receives adType before posId, which differs from this function's
        // parameter order. A null info is sent as an empty string.
        MNet.reportAdStat(adTypeCode, adStepCode, adType, posId)
        MStat.hit("AdLoadStatistics")
            .put("ad_type", adType)
            .put("pos_id", posId)
            .put("extend1", adTypeCode)// 广告类型编码
            .put("extend2", adStepCode)// 广告流程编码
            .put("extend3", info ?: "")
            .send()
    }

    //广告加载步骤
    fun hitAdLoadStep(info: String) {
        MStat.hit("AdLoadStep")
            .put("extend1", info)
            .send()
    }

    // apk相关的广告数据日志
    fun hitApkByAd(action: String, apkEntity: ApkEntity) {
        // A null hitIndex or appName is sent as an empty string.
        MStat.hit("AdData")
            .put("ad_action", action)
            .put("element_name", apkEntity.hitIndex ?: "")
            .put("extend1", apkEntity.appName ?: "")
            .send()
    }

    // 统计app行为日志
    fun hitAppAction(params: String) {
        // send(true) is the same as the default.
        MStat.hit("appAction")
            .put("extend1", params)
            .send(true)
    }

    //app进入后台
    fun hitAppBackground(appForegroundDuration: Long) {
        // extend2 carries the duration as given. Its unit is set by the caller.
        MStat.hit("AppBackground")
            .put("extend1", "App退入后台")
            .put("extend2", appForegroundDuration)
            .send()
    }

    //app进入前台
    fun hitAppForeground(appBackgroundDuration: Long) {
        MStat.hit("AppForeground")
            .put("extend1", "App进入前台")
            .put("extend2", appBackgroundDuration)
            .send()
    }

    /**
     * 业务事件统计
     * eventAction 事件行为
     * eventDes    事件描述
     * otherInfo   其他信息
     */
    fun hitBusinessEvent(eventAction: String, eventDes: String, otherInfo: String = "") {
        // extend1 gets the description and extend2 the action, the reverse of the parameter order.
        MStat.hit("BusinessEvent")
            .put("extend1", eventDes)
            .put("extend2", eventAction)
            .put("extend3", otherInfo)
            .send()
    }

    //reportCallRestart
    fun hitCallRestart(reason: String) {
        MStat.hit("callRestart")
            .put("extend1", reason)
            .send(true)
    }

    // 用户的点击动作
    fun hitClick(clickName: String) {
        MStat.hit("ClickEvent")
            .put("extend1", clickName)
            .send()
    }

    // app没被catch捕获的异常
    fun hitCrash(info: String) {
        // Crashes are filed under the event name "apm" with ad_action "crash", and the details go
        // in extend5.
        MStat.hit("apm")
            .put("ad_action", "crash")
            .put("extend5", info)
            .send()
    }

    // 上报模拟器
    fun hitEmulator() {
        MStat.hit("EmulatorCheck")
            .put("extend1", "模拟器上报")
            .send()
    }

    /**
     * 执行的步骤
     */
    fun hitEnterStep(stepName: String, start: Boolean, stepStartTimestamp: Long = 0L) {
        // Only the end event carries a duration. A step started at 5,000 and ended at 7,300 sends
        // 2,300. With the default start of 0, the raw elapsedRealtime is sent.
        if (start)
            MStat.hit("EnterStep")
                .put("extend1", "步骤[$stepName]开始")
                .put("extend3", "start")
                .send()
        else
            MStat.hit("EnterStep")
                .put("extend1", "步骤[$stepName]结束")
                .put("extend3", "end")
                .put("extend2", MTime.elapsedRealtime - stepStartTimestamp)
                .send()
    }

    /**
     * 游戏热更新和打开游戏的总耗时
     */
    var openGameActivityTimestamp = 0L//打开游戏Activity的时间戳
    /**
     * A value of 0 means unset. hitOpenGame reads this field, but this object never writes it.
     */
    var clickWechatLoginTimestamp = 0L//点击微信登录按钮的时间戳
    fun hitGameLoadOver(hotUpdateTime: Int) {
        // -1 is sent when hitOpenGame has not run yet. A page opened at 12,000 that finishes
        // loading at 20,500 gives 8,500.
        var wholeKeyProcessTime = -1L
        if (openGameActivityTimestamp > 0) {
            wholeKeyProcessTime = MTime.elapsedRealtime - openGameActivityTimestamp
        }
        MStat.hit("GameLoadOver")
            .put("extend1", "游戏加载完成")
            .put("extend2", wholeKeyProcessTime)
            .put("extend3", hotUpdateTime)//热更新时间
            .send()
    }

    //当AndroidId获取失败时的统计
    fun hitGetAndroidIdFailed(info: String) {
        MStat.hit("GetAndroidIdFailed")
            .put("extend1", info)
            .send()
    }

    //当oaid获取失败时的统计
    fun hitGetOaidFailed(info: String) {
        MStat.hit("GetOaidFailed")
            .put("extend1", info)
            .send()
    }

    //http接口解析错误统计
    fun hitHttpParseError(url: String, info: String = "") {
        var path = url
        // Drops the query string, so "/api/user?id=3" is sent as "/api/user".
        val mark = path.indexOf("?")
        if (mark != -1) {
            path = path.substring(0, mark)
        }

        MStat.hit("ParserError")
            .put("extend1", path)
            .put("extend2", info)
            .send()
    }

    //http请求状态统计
    fun hitHttpRequest(url: String, success: Boolean, startTime: Long, info: String = "") {
        var path = url
        // After the query is cut off, extend1 reads, for example, "/api/user request failed".
        val mark = path.indexOf("?")
        if (mark != -1) {
            path = path.substring(0, mark)
        }

        // extend2 is the time since the startTime the caller passed, measured on the
        // elapsedRealtime clock.
        MStat.hit("HttpRequest")
            .put("extend1", "$path request ${if (success) "success" else "failed"}")
            .put("extend2", MTime.elapsedRealtime - startTime)
            .put("extend3", info)
            .send()
    }

    // JS调用原生方法统计
    fun hitJsFunction(function: String, params: String = "") {
        MStat.hit("JsCallNative")
            .put("extend1", function)
            .put("extend2", params)
            .send()
    }

    //JS的信息采集
    fun hitJsStat(event: String, info: String) {
        MStat.hit("JsStat")
            .put("extend1", event)
            .put("extend2", info)
            .send()
    }

    /**
     * 登录情况 统计
     * eventAction 事件行为
     * eventDes    事件描述
     * otherInfo   其他信息
     */
    fun hitLoginEvent(eventAction: String, eventDes: String, otherInfo: String = "") {
        // Same mapping as hitBusinessEvent: the description goes in extend1 and the action in
        // extend2.
        MStat.hit("LoginEvent")
            .put("extend1", eventDes)
            .put("extend2", eventAction)
            .put("extend3", otherInfo)
            .send()
    }

    // app的通知开关统计
    fun hitNotificationStatus(
        isOpen: Boolean
    ) {
        MStat.hit("appNotification")
            .put("extend1", "通知开启状态")
            .put("extend2", if (isOpen) "开" else "关")
            .send()
    }

    // 进入A面
    fun hitOpenA() {
        MStat.hit("OpenAPage")
            .put("extend1", "进入A面")
            .send()
    }

    // 打开应用时打点
    fun hitOpenApp() {
        MStat.hit("OpenApp")
            .put("extend1", "打开APP")
            .send()
    }

    //进入游戏加载页面时，统计用户体验数据
    fun hitOpenGame() {
        // This is recorded on every call, so a later call resets the baseline that hitGameLoadOver
        // uses.
        openGameActivityTimestamp = MTime.elapsedRealtime
        // The login-to-game duration is added only when a login click time is set.
        if (clickWechatLoginTimestamp > 0) {
            MStat.hit("OpenGamePage")
                .put("extend1", "进入游戏页面")
                .put("extend2", MTime.elapsedRealtime - clickWechatLoginTimestamp)
                .send()
        } else {
            MStat.hit("OpenGamePage")
                .put("extend1", "进入游戏页面")
                .send()
        }
    }

    //其他情况 未定义错误
    fun hitOtherError(info: String) {
        MStat.hit("OtherError")
            .put("extend1", info)
            .send()
    }

    //reportPhoneInfo
    fun hitPhoneInfo(params: String) {
        // send(true) is the same as the default.
        MStat.hit("phoneInfo")
            .put("extend1", params)
            .send(true)
    }

    //reportAdbMode
    fun hitReportAdbMode(params: String) {
        // send(true) is the same as the default.
        MStat.hit("reportAdbMode")
            .put("extend1", params)
            .send(true)
    }

    //服务器时间和手机时间同步
    fun hitSyncSeverTime(serverTime: Long, phoneTime: Long, timeInterval: Long) {
        // Both times are formatted by MTime. The difference is sent unchanged, prefixed with its
        // label.
        MStat.hit("syncServerTime")
            .put("extend1", "同步服务器时间 " + MTime.getFormatedTime(serverTime))
            .put("extend2", "手机时间 " + MTime.getFormatedTime(phoneTime))
            .put("extend3", "时间差：$timeInterval")
            .send()
    }

    fun hitWechatInstall(info: String) {
        // The info text is sent in extend1 without any change.
        MStat.hit("WechatInstallCheck")
            .put("extend1", info)
            .send()
    }

    /**
     * 进入登录页面统计
     */
    fun openLoginPage() {
        MStat.hit("OpenLoginPage")
            .put("extend1", "进入登陆页面")
            .send()
    }

    /**
     * 进入闪屏广告统计
     */
    fun openSplashAd() {
        MStat.hit("OpenSplashAd")
            .put("extend1", "进入闪屏广告页")
            .send()
    }

    /**
     * 上报app性能数据
     */
    fun uploadAppPerformance(jsonData: String) {
        // The JSON text is stored as a plain string property, not as a nested object.
        MStat.hit("AppPerformance")
            .put("extend1", jsonData)
            .send()
    }
}
