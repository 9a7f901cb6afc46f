/*
 * Fetches the ad configuration from a remote endpoint, decodes it according to the response code,
 * saves it, and applies it. initConfig first resets the daily counter, then subscribes to the
 * request. Both the success and failure paths start the global params manager and fall back to the
 * saved "INIT_CONFIG" string, so an earlier config is applied again when the request or parsing
 * fails. setCache parses the string, replaces the volatile config that getConfig returns, and
 * passes its values to the SDK initialisers and the cache managers.
 */
package com.meltezo.adv2.config;

import app.AdSdkManager;
import app.ad.GlobalParamsManager;
import app.debug.SharedPrefs;

import android.text.TextUtils;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.FullScreenAdCacheManager;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.google.gson.Gson;

import app.debug.AdLog;
import common.KeyValueStore;

import report.AdExposureRecorder;

import report.FailureReporter;

import thirdparty.AliInitializer;
import thirdparty.BdInitializer;
import thirdparty.JuliangInitializer;
import thirdparty.SimobInitializer;

import json.GsonHolder;

import util.CipherUtil;
import util.DateUtil;
import util.DecodeUtil;
import app.util4.StringUtils;

/**
 * 初始查广告配置
 */
public class AdConfigData {


    /**
     * Returns the one instance created when InstanceHolder is first loaded; the JVM initialises
     * that holder class once, so no explicit locking is needed.
     */
    public static AdConfigData getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Volatile so that a config replaced by setCache on the response thread is seen by readers on
     * other threads; it starts as a default instance and setCache only assigns non-null values, so
     * getConfig never returns null.
     */
    private volatile AdConfig config = new AdConfig();

    public AdConfig getConfig() {
        return config;
    }



    /**
     * Holder class whose static field is created lazily on first access to getInstance.
     */
    public static final class InstanceHolder {

        private static final AdConfigData instance = new AdConfigData();

        public static AdConfigData getInstance() {
            return instance;
        }


        private InstanceHolder() {

        }
    }


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private AdConfigData() {

    }

    /**
     * isReload is captured by the observer and reaches only AdCacheManagerV2.setCacheConfig,
     * through applyCache and setCache.
     */
    public void initConfig(boolean isReload) {

        //保存每天第一次打开的时间
        String lastOpenDay = SharedPrefs.getString("LAST_OPEN_DAY", "");
        // Comparing today's date string with the stored one makes the reset run at most once per
        // calendar day: the first launch on a new day writes the date and zeroes AD_REPORT_COUNT,
        // and later launches that day skip this block.
        if (!TextUtils.equals(DateUtil.getTodayDate(), lastOpenDay)) {
            SharedPrefs.edit().putString("LAST_OPEN_DAY", DateUtil.getTodayDate()).apply();
            //重置广告展示记录
            SharedPrefs.edit().putInt("AD_REPORT_COUNT", 0).apply();
        }
        System.currentTimeMillis();
        //请求成功处理
        ApiSdkLoaderAd.getInstance().getConfig().subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Called before the code check, so it also runs for unknown codes that return
                // early below.
                GlobalParamsManager.getInstance().start();
                AdLog.log("adSdk **** AdConfigData baseResponse code:" + baseResponse.code + ", message:" + baseResponse.message + ",isSuccess:" + baseResponse.isSuccess());

                //兼容多种格式数据的解析
                AdConfig adConfig = null;
                // The response code selects the payload format: 2 is an encoded string passed
                // through DecodeUtil, 1 is an already parsed object, and 0 is ciphertext decrypted
                // with CipherUtil.KEY. Any other code returns without touching the saved config,
                // applying anything, or recording.
                if(baseResponse.code == 2){
                    String adConfigStr = null;
                    try {
                        adConfigStr = DecodeUtil.decode(String.valueOf(baseResponse.result));
                    }catch (Exception e){
                        AdLog.log("adSdk **** AdConfigData failed error:" + e.getMessage());
                    }
                    adConfig = GsonHolder.getGson().fromJson(adConfigStr,AdConfig.class);
                    AdLog.log("adSdk **** config:" + adConfigStr);
                }else if(baseResponse.code == 1){
                    try {
                        // The result has already been turned into a generic object, so it is
                        // serialised back to JSON with a plain Gson before being read as AdConfig.
                        String config = new Gson().toJson(baseResponse.result);
                        adConfig = GsonHolder.getGson().fromJson(config,AdConfig.class);
                        AdLog.log("adSdk **** config:" + adConfig.toString());

                    }catch (Exception e){
                        AdLog.log("adSdk **** AdConfigData failed error:" + e.getMessage());
                    }
                }else if (baseResponse.code == 0){

                    try {
                        String config = CipherUtil.decrypt(String.valueOf(baseResponse.result), CipherUtil.KEY);
                        adConfig = GsonHolder.getGson().fromJson(config,AdConfig.class);
                        AdLog.log("adSdk **** config:" + config);

                    }catch (Exception e){
                        AdLog.log("adSdk **** AdConfigData failed error:" + e.getMessage());
                    }
                }else {
                    AdLog.log("adSdk **** AdConfigData failed error code:" + baseResponse.code);
                    return;
                }

                // When parsing gave no config, the last saved string is used instead, so a bad
                // payload reapplies the previous configuration rather than clearing it.
                String adConfigString = "";
                //请求成功，且adConfig不为空，保存，反之
                if(adConfig != null){
                    adConfigString = adConfig.toString();
                    // The toString output is what setCache later parses with Gson, both here and
                    // on the failure path, so that output must be JSON that can be read back as
                    // AdConfig.
                    SharedPrefs.edit().putString("INIT_CONFIG", adConfig.toString()).apply();
                } else {
                    if (!TextUtils.isEmpty(SharedPrefs.getString("INIT_CONFIG"))){
                        adConfigString = SharedPrefs.getString("INIT_CONFIG");
                    }
                }
                //赋值
                if (!TextUtils.isEmpty(adConfigString)) {
                    applyCache(AdConfigData.this,adConfigString, isReload);
                }

                //分析记录
                AdExposureRecorder.record("initConfig");
            }

            @Override
            public void onFailure(Throwable e) {
                // The base observer handles the error first; then the saved string, if any, is
                // applied as on success.
                super.onFailure(e);
                GlobalParamsManager.getInstance().start();
                //获取缓存数据
                String adConfigStr = SharedPrefs.getString("INIT_CONFIG");
                AdLog.log("adSdk **** AdConfigData request failed  cache:" + adConfigStr);
                //赋值
                if (!TextUtils.isEmpty(adConfigStr)) {
                    applyCache(AdConfigData.this, adConfigStr,isReload);
                }

            }
        });


    }

    /**
     * Static bridge that lets the anonymous observer call the private setCache on the captured
     * outer instance.
     */
    private static void applyCache(AdConfigData data, String adConfigString, Boolean isReload) {
        data.setCache(adConfigString, isReload);
    }

    /**
     * Parses and applies a config string; it can run more than once per process, because
     * initConfig may be called again, so the initialisers below may be invoked repeatedly.
     */
    private void setCache(String adConfigStr, Boolean isReload) {

        if (TextUtils.isEmpty(adConfigStr)) {
            FailureReporter.report("[setCache]adSdk **** AdConfigData adConfigStr is empty, return");
            return;
        }
        AdLog.log("adSdk **** AdConfigData start load cache");
        AdConfig adConfig = GsonHolder.getGson().fromJson(adConfigStr,AdConfig.class);
        // A null parse result keeps the previous config, and nothing is reinitialised.
        if (adConfig == null) return;
        adConfig.printFilterId();

        adConfig.dump();
        // Assigned before the cache managers are set up, because the blocks below read this.config
        // and must see the new value.
        this.config = adConfig;

        // The coefficient tool is only set up when a discount map is present; otherwise any
        // earlier setup stays.
        if (adConfig.userDiscountMap != null) {
            CoefTool.init(adConfig.gdtBidPos, adConfig.istBidPos, adConfig.userDiscountMap);
        }

        KeyValueStore.getInstance().put("REPORT_NUM", adConfig.reportNum);
        AdSdkManager.getInstance().setCanExposure(adConfig.canExposure);
        // Saves the bid positions as JSON so they can be read from preferences without this
        // object.
        SharedPrefs.edit().putString("IST_IMG", GsonHolder.toJson(adConfig.istBidPos)).apply();
        //oppo渠道
        if (!TextUtils.isEmpty(adConfig.oppoAppId)) {
            AdSdkManager.getInstance().initOppo(adConfig.oppoAppId);
        }
        //vivo渠道
        if (!TextUtils.isEmpty(adConfig.vivoMediaId)) {
            AdSdkManager.getInstance().initVivo(AdSdkManager.getInstance().getApplication(), adConfig.vivoMediaId);
        }
        //百度导流
        if (!TextUtils.isEmpty(adConfig.bdAppid)) {
            BdInitializer.init(AdSdkManager.getInstance().getApplication(), adConfig.bdAppid);
        }
        //巨量导流
        if (!TextUtils.isEmpty(adConfig.juliangAppid)) {
            JuliangInitializer.init(AdSdkManager.getInstance().getApplication(), adConfig.juliangAppid);
        }
        if (!TextUtils.isEmpty(adConfig.simobAppId) && !TextUtils.isEmpty(adConfig.simobKey)) {
            SimobInitializer.init(AdSdkManager.getInstance().getApplication(), adConfig.simobAppId, adConfig.simobKey);
        }
        //阿里导流
        if (!TextUtils.isEmpty(adConfig.aliAppkey)) {
            AliInitializer.init(AdSdkManager.getInstance().getApplication(), adConfig.aliAppkey);
        }
        if (!TextUtils.isEmpty(adConfig.takuAppId) && !TextUtils.isEmpty(adConfig.takuAppKey)) {
            AdSdkManager.getInstance().initTaku(adConfig.takuAppId, adConfig.takuAppKey,adConfig.gdtBidPos);
        }
        if (!TextUtils.isEmpty(adConfig.tanxAppId) && !TextUtils.isEmpty(adConfig.tanxAppKey)) {
            AdSdkManager.getInstance().initTanx(adConfig.tanxAppId, adConfig.tanxAppKey);
        }

        // The third-party, splash and full-screen cache configs apply only when present and
        // non-empty, while the static image config only needs to be non-null.
        if (this.config.thirdAdCacheConfig != null && !this.config.thirdAdCacheConfig.isEmpty()) {
            AdCacheManagerV2.getInstance().setCacheConfig(this.config.thirdAdCacheConfig,isReload);
        }
        if (this.config.splashAdCacheConfig != null && !this.config.splashAdCacheConfig.isEmpty()) {
            SplashAdCacheManager.getInstance().setCacheConfig(this.config.splashAdCacheConfig);
        }
        if (this.config.allScreenAdCacheConfig != null && !this.config.allScreenAdCacheConfig.isEmpty()) {
            FullScreenAdCacheManager.getInstance().setCacheConfig(this.config.allScreenAdCacheConfig);
        }
        if (this.config.staticSubAdCacheConfig != null) {
            IstImageAdCacheManager.getInstance().setCacheConfig(this.config.staticSubAdCacheConfig);
        }

        // refreshConfig clears the stored per-position plans. VIDEO_PLAN_ALL_POS holds a
        // comma-separated list: for "a,b", VIDEO_PLANa and VIDEO_PLANb are set to "" and then the
        // list itself is emptied.
        if (adConfig.refreshConfig) {
            String posAll = SharedPrefs.getString("VIDEO_PLAN_ALL_POS", "");
            if (StringUtils.isNotEmpty(posAll)) {
                String[] names = posAll.split(",");
                // Covers a list made only of commas: "," splits into an empty array, so nothing is
                // cleared and the list stays as it is.
                if (names.length > 0) {
                    for (String item : names) {
                        SharedPrefs.edit().putString("VIDEO_PLAN" + item, "").apply();
                    }
                    SharedPrefs.edit().putString("VIDEO_PLAN_ALL_POS", "").apply();
                }
            }

        }
    }


}
