package com.velvidex.base.business.wechat.wxapi

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * What WXEntryActivity hands on from WeChat: an auth answer as onSuccess(code), onCancel or
 * onFailed, and every request and answer as they came. All have empty defaults.
 */
interface WXAPICallBack {
    fun onSuccess(code: String?) {}

    fun onCancel() {}

    fun onFailed() {}

    fun onReq(req: BaseReq?) {}

    fun onResp(resp: BaseResp?) {}
}
