/*
 * Holds the ad SDK's tunable settings as public fields with defaults: platform app ids and keys,
 * cache and bidding limits, request counts and feature flags. The bid-cache map is the only
 * mutable container built here. Elsewhere in this code the GDT full-screen ad reads `delayLaMs`,
 * and `InstallModeUtils` and `GlobalParamsBean` read and write fields of the shared config. `dump`
 * and `printFilterId` are debug aids that only emit output when debug logging is on
 * (`printFilterId` also when `uploadDebug` is 1).
 */
package com.meltezo.adv2.model.task;

import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.BaseEntity;
import com.google.gson.JsonObject;

import app.debug.AdLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.ThreadManager;

import report.FailureReporter;

import json.GsonHolder;


public class AdConfig extends BaseAdConfigEntity {

    public boolean isWfBid = true;
    public String gdtAppId;
    public String bdAppid;
    public String ksAppId;
    public String huaId;
    public String juliangAppid;
    public String csjAppId;
    public String takuAppId;
    public String takuAppKey;
    public String tanxAppId;
    public String tanxAppKey;
    public String oppoAppId;
    public String simobAppId;
    public String simobKey;
    public String vivoMediaId;
    public String aliAppkey;
    public String aqyAppName;
    public String aqyAppid;
    public List<BidConfigObj> gdtBidPos;
    public List<BidConfigObj> istBidPos;
    public JsonObject splashAdCacheConfig;
    public JsonObject thirdAdCacheConfig;
    public JsonObject staticSubAdCacheConfig;
    public JsonObject allScreenAdCacheConfig;
    public int cacheDelayTime;
    public boolean refreshConfig;
    public String playVersion;
    public List<Long> filterIdList;
    public boolean isUploadErrorLog;
    public int reportNum;
    public JsonObject userDiscountMap;
    //是否展示广告
    public boolean canExposure = true;
    public int csjAdBeanCount = 1;
    public int gdtAdBeanCount = 1;
    public int ksAdBeanCount = 1;
    public String ip;
    public List<Long> ttErrCodeUpd;
    public int uploadDebug = 0;
    public int halfNum = 3;
    public int fullTnum = 8;
    //竞价超时时间
    public int biddingTimeout = 1000;
    //竞价缓存时间
    public Long bidCacheTimeOut = 25 * 60 * 1000L;
    //穿山甲激励视频过期时间,播放前判断
    public Long ttTimeOut = 50 * 60 * 1000L;
    // 是否开启竞价
    public Integer isBidCache = 1;
    public int loadStg = 1;
    // 需要更新缓存事件
    public List<Integer> loadTypeList = Arrays.asList(CacheEventType.init.getValue(), CacheEventType.exposure.getValue(), CacheEventType.resume.getValue(), CacheEventType.nocacheReload.getValue());
    /**
     * Same event types as loadTypeList plus requestBid, so a bid request also refreshes the bid
     * cache.
     */
    public List<Integer> bidLoadTypeList = Arrays.asList(CacheEventType.init.getValue(),CacheEventType.exposure.getValue(),CacheEventType.resume.getValue(),CacheEventType.requestBid.getValue(), CacheEventType.nocacheReload.getValue());
    public int maxBidCacheNum = 100;
    //拉取间隔
    public int delayLaMs = 1000;
    public int delayFlMs = 3000;
    //竞价缓存管理
    public Map<Float, List<AdCfVo>> adCfEcpmVoMap = new ConcurrentHashMap<>();
    public Integer vivoCloseFlag = 1;
    public Integer ttSeqFlag = 2;
    public Long primeRit = 0L;
    public Integer isAllSub = 2;
    public Integer bdDownP = 3;
    //是否重复初始化
    public Integer isRinit = 1;
    public Integer gdtENum = 2;
    public Integer csjENum = 3;
    public Integer ksENum = 1;
    public Integer reqFre = 10;
    public Integer adUserTOut = 300000;
    public Integer ttEr = 1;
    public Integer isReatMove = 1;
    public Integer ksDshow = 1;
    public Integer maxrSetNum = 200;
    public Integer reqTai = 2;
    public Integer reqHgNum = 3;
    public Integer reqCsjNum = 8;
    public Integer reqKsNum = 5;
    public Integer upCsjData = 1;
    //1：每次都更新；2：只有在失败的时候更新
    //策略更新规则
    public int sigUpdIf = 2;
    public int ccFlag = 1;
    public int ccFlag2 = 2;
    /**
     * Serializes the whole config to JSON and hands it to FailureReporter on a background
     * executor, and only when debug logging is on; the JSON reflects field values at the time the
     * task runs, not at the time of the call.
     */
    public void dump() {
        if (!AdLog.debugEnabled) {
            return;
        }
        try {
            // Inside the anonymous Runnable, `this` would mean the Runnable, so the config is
            // captured in a final local.
            final AdConfig adConfigFinal = this;
            ThreadManager.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    FailureReporter.report(GsonHolder.toJson(adConfigFinal));
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Describes one cache slot: ad type, size, how many to keep, timeout and position ids; ecpm
     * starts at 0.0 rather than null.
     */
    public static class CacheConfig extends BaseEntity {
        public int type;
        public int width;
        public float height;
        public int num;
        public int timeout;
        public int adId;
        public String posId;
        public Double ecpm = 0.0;
    }


    /**
     * Logs the filter id list and playVersion only when the list is non-empty and either debug
     * logging is on or uploadDebug is 1; any exception while serializing is ignored.
     */
    public void printFilterId() {
        try {
            if (filterIdList != null && filterIdList.size() > 0 && (AdLog.debugEnabled || uploadDebug == 1)) {
                AdLog.print("adSdk config version is " + GsonHolder.toJson(filterIdList)+" playVersion:"+playVersion);
            }
        } catch (Exception e) {
        }
    }
}
