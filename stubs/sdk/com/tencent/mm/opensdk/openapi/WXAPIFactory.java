/*
 * Stand-in for the part of the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, whose
 * real classes the app uses otherwise) that talks to the WeChat app, which is not here: this
 * factory replaces the SDK's own (build/aapt.py leaves a stubs/sdk class out of its AAR) and hands
 * out an IWXAPI that plays the WeChat app signed in as `account`. A request is answered as WeChat
 * answers it: the SDK's own Resp, in a Bundle, started at <package>.wxapi.WXEntryActivity, where
 * handleIntent gives it to the handler. SendAuth.Req gets an auth code "<account>.<16 hex>"
 * (what the stand-in server's bindOrLoginByWechat maps to a user); WXOpenBusinessView.Req gets an
 * OK answer of its business type. Nothing else is answered.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.ILog;

import java.security.SecureRandom;

public class WXAPIFactory {
    /** The WeChat account signed in on this device (the code it hands out names it). */
    public static String account = "wxuser";

    private static final String EXTRA_TYPE = "_wxapi_standin_type";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId, checkSignature, 0);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        return new StandIn(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class StandIn implements IWXAPI {
        private final Context context;
        private final SecureRandom random = new SecureRandom();

        StandIn(Context context) {
            this.context = context;
        }

        @Override public boolean registerApp(String appId) { return true; }
        @Override public boolean registerApp(String appId, long flags) { return true; }
        @Override public void unregisterApp() { }
        @Override public boolean isWXAppInstalled() { return true; }
        @Override public int getWXAppSupportAPI() { return 0; }
        @Override public boolean openWXApp() { return true; }
        @Override public boolean sendResp(BaseResp resp) { return false; }
        @Override public void detach() { }
        @Override public void setLogImpl(ILog log) { }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) return false;
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = account + "." + String.format("%016x", random.nextLong());
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof WXOpenBusinessView.Req) {
                WXOpenBusinessView.Resp view = new WXOpenBusinessView.Resp();
                view.businessType = ((WXOpenBusinessView.Req) req).businessType;
                view.extMsg = "";
                resp = view;
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putInt(EXTRA_TYPE, resp.getType());
            Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) return false;
            int type = extras.getInt(EXTRA_TYPE, 0);
            if (type == new SendAuth.Resp().getType()) {
                handler.onResp(new SendAuth.Resp(extras));
            } else if (type == new WXOpenBusinessView.Resp().getType()) {
                handler.onResp(new WXOpenBusinessView.Resp(extras));
            } else {
                return false;
            }
            return true;
        }
    }
}
