package com.velvidex.base.business.wechat

import android.content.Intent
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvidex.base.business.base.BaseApp

/**
 * The app's WeChat OpenSDK handle, registered with the app's WeChat app id: sign-in (SendAuth) and
 * the merchant-transfer confirmation page (WXOpenBusinessView). Answers arrive at WXEntryActivity.
 * instance() is null while the app has no WeChat app id.
 */
class WXPlatform private constructor(private val appId: String) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(BaseApp.instance, appId, true).also {
        it.registerApp(appId)
    }

    /**
     * Asks WeChat for an auth code; false when WeChat is not there or the request was not sent.
     */
    fun wxLogin(): Boolean {
        if (!api.isWXAppInstalled) {
            return false
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        return api.sendReq(req)
    }

    /**
     * Opens WeChat's confirmation of a merchant transfer (mchId and package come URL-encoded).
     */
    fun wxOpenBusinessView(mchId: String, packageInfo: String): Boolean {
        if (!api.isWXAppInstalled) {
            return false
        }
        val req = WXOpenBusinessView.Req()
        req.businessType = "requestMerchantTransfer"
        req.query = "mchId=$mchId&appId=$appId&package=$packageInfo"
        return api.sendReq(req)
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        return api.handleIntent(intent, handler)
    }

    companion object {
        @Volatile
        private var platform: WXPlatform? = null

        @JvmStatic
        fun instance(): WXPlatform? {
            val appId = BaseApp.appInfo.wxAppId()
            if (appId.isNullOrBlank()) {
                return null
            }
            return platform ?: synchronized(this) {
                platform ?: WXPlatform(appId).also { platform = it }
            }
        }
    }
}
