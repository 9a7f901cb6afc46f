package com.velvidex.base.business.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.library.tool.log.MLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The screen WeChat starts with its answer (<package>.wxapi.WXEntryActivity, an alias in the
 * manifest): it hands the answer to the registered callbacks and closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (WXPlatform.instance()?.handleIntent(intent, this) != true) {
            MLog.e("WXEntryActivity", "not a WeChat answer: $intent")
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        callbacks.forEach { it.onReq(req) }
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        MLog.d("WXEntryActivity", "onResp type=${resp?.type} errCode=${resp?.errCode}")
        callbacks.forEach { it.onResp(resp) }
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> callbacks.forEach { it.onSuccess(resp.code) }
                BaseResp.ErrCode.ERR_USER_CANCEL -> callbacks.forEach { it.onCancel() }
                else -> callbacks.forEach { it.onFailed() }
            }
        }
        finish()
    }

    companion object {
        private val callbacks = CopyOnWriteArrayList<WXAPICallBack>()

        @JvmStatic
        fun add(callBack: WXAPICallBack) {
            callbacks.addIfAbsent(callBack)
        }

        @JvmStatic
        fun remove(callBack: WXAPICallBack) {
            callbacks.remove(callBack)
        }
    }
}
