/*
 * Keeps two in-memory pools of bidding video ads, chosen by the isFeed flag, and decides when a
 * cached bid beats a waterfall ad. toGetGdtCache sends a round of bid requests through
 * BiddingServiceDispatcher, one per usable BidConfigObj, and merges the asynchronous answers in
 * one callback. That callback either hands the first result to the caller or, when no caller is
 * given, stores each result in a pool through addTTVideo's per-source dedupe rules.
 * getMaxEcpmVideo is the serving path: it sweeps out expired entries, compares the top bid with
 * the waterfall ad from AdCacheManagerV2, and reports win or loss to the source of each bid. When
 * no waterfall ad exists, it falls back to a fresh request round. Both pools belong to the single
 * instance from getInstance and are shared by every caller, and isCanReq reads them to throttle
 * repeat requests for the same position.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.AdCachePointer;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.ali.AliBidReqService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.ks.KSRspService;
import com.meltezo.adv2.model.cache.bidding.oppo.OppoBidReqService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTRspService;
import com.meltezo.adv2.model.cache.bidding.vivo.VVRspService;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.AdSkipManager;
import app.AdVideoUtils;
import constants.AdConstants;
import helper.AdCacheHelper;
import app.debug.AdLog;
import session.AdSession;
import report.AdExposureRecorder;
import app.util4.ActivityStack;

/**
 * Only one instance exists, the one built by InnerHolder, so the two pools and isFirstFinish are
 * process-wide state shared by every caller of getInstance.
 */
public class BiddingCacheService {

    /**
     * 本轮bidding请求是否已全部返回
     */
    private final AtomicBoolean isFirstFinish = new AtomicBoolean(false);
    /**
     * Pool used whenever isFeed is false; getMaxEcpmAd, getBidCoefEcpmList and getMaxEcpmVideo
     * read this one. It is public, so it can also be changed from outside this class.
     */
    public final List<CAdVideoData> bidDataList = new CopyOnWriteArrayList<>();
    /**
     * Pool used when isFeed is true; entries are added to it only by addTTVideo, which runs for
     * the callback-less toGetGdtCache round.
     */
    private final List<CAdVideoData> fullDataList = new CopyOnWriteArrayList<>();

    /**
     * Private so that the instance held by InnerHolder is the only one.
     */
    private BiddingCacheService() {
    }

    /**
     * Both timeouts are read once, when the singleton is created, and are compared in milliseconds
     * against getCreateTime() in removeTimeOutBidVideoFor; config changes after that do not reach
     * them.
     */
    private final Long gdtTimeOut = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
    /**
     * Used instead of gdtTimeOut for entries that AdVideoUtils.isTtData accepts.
     */
    private final Long ttTimeOut = AdConfigData.getInstance().getConfig().ttTimeOut;

    /**
     * 按类型剔除bid缓存
     */
    public int removeBidVideoByType(String type) {
        // Each pool is filtered in its own try block, so an exception in one pool does not stop
        // the other, and the two removal counts are summed.
        int removed = removeBidVideoByType(bidDataList, type)
                     + removeBidVideoByType(fullDataList, type);
        return removed;
    }

    /**
     * Counts removals as the size before minus the size after, which works because removeIf edits
     * the passed list in place. An unknown type string matches nothing and gives 0; a null type
     * makes the switch throw inside the predicate, the catch absorbs it, and the result is also 0.
     */
    private int removeBidVideoByType(@NonNull List<CAdVideoData> list, String type) {
        if (list.isEmpty()) {
            return 0;
        }
        // 记录移除前的大小
        final int beforeSize = list.size();
        try {
            // 使用条件移除
            list.removeIf(adData -> {
                // Each type key selects the predicate that recognises that source's entries; for
                // "gdt" only entries with a bid adm match.
                switch (type) {
                    case "csj": return AdVideoUtils.isTtData(adData);
                    case "gdt": return AdVideoUtils.hasGdtBidAdm(adData);
                    case "ks": return AdVideoUtils.isKsData(adData);
                    case "baidu": return AdVideoUtils.isBaiduData(adData);
                    default: return false;
                }
            });
        } catch (Exception e) {
            if (AdConstants.isDebug) {
                e.printStackTrace();
            }
        }
        // 计算被移除的数量
        return beforeSize - list.size();
    }

    /**
     * Starts a bidding round, or serves from the cache first. With a callback, it returns the
     * pool's best entry at once when one exists, and otherwise forwards the first loaded result.
     * Without a callback, every loaded result is stored through addTTVideo. Nothing happens when
     * isBidCache is not 1 or the event type is not in bidLoadTypeList.
     */
    public void toGetGdtCache(CacheEventType eventType, boolean isFeed, AdCallBack<CAdVideoData> callback) {
        AdLog.info("adSdk 开始拉取bidding广告 isFull=" + isFeed + " cacheEventType=" + eventType.getValue());
        if (AdConfigData.getInstance().getConfig().isBidCache != 1) return;
        if (!AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(eventType.getValue())) {
            return;
        }
        long start = System.currentTimeMillis();
        if (callback != null) {
            List<CAdVideoData> dataList = isFeed ? fullDataList : bidDataList;
            if (dataList != null && !dataList.isEmpty()) {
                // getMaxEcpmData removes the returned entry from the pool, so the caller now owns
                // it; with a null waterfall it returns the sorted top entry or the skip rule's
                // pick.
                CAdVideoData maxData = getMaxEcpmData(isFeed, null);
                if (maxData != null) {
                    callback.onAdLoad(maxData);
                    return;
                }
            }
        }

        List<BidConfigObj> bidConfigObjList = getEcpmBidCfg();

        // With no configuration, a caller with a callback gets onAdFail and a version reload is
        // requested; execution then continues with a fresh read, which sends nothing if the list
        // is still empty.
        if (bidConfigObjList == null || bidConfigObjList.isEmpty()) {
            if (callback == null) {
                return;
            }
            callback.onAdFail("无bidConfigObj");
            AdLog.info("adSdk 拉取bidding广告拉取错误 无配置bid广告位");
            AdVersionService.reloadVersion(true);
        }
        // getEcpmBidCfg is evaluated again here, so the loop below uses the configuration as it
        // stands at this point.
        bidConfigObjList = getEcpmBidCfg();
        // Counter of pending responses. It starts from getFsize over the entries that pass the
        // lowReq, frequency and null type checks, so only requests that are sent are counted.
        // Each load or fail subtracts one. Reaching zero or below marks the round
        // finished in isFirstFinish.
        List<BidConfigObj> reqList = new ArrayList<>();
        for (BidConfigObj bidConfigObj : bidConfigObjList) {
            // Callers with a callback only send entries whose lowReq is 1; the callback-less cache
            // fill sends every entry regardless of lowReq.
            if (callback != null && bidConfigObj.getLowReq() != 1) {
                continue;
            }
            // isCanReq skips a position that already has an ad in either pool created within
            // reqFre seconds.
            if (!isCanReq(bidConfigObj) || bidConfigObj.getAdType() == null) {
                continue;
            }
            reqList.add(bidConfigObj);
        }
        // Example: three requests whose adType getFsize counts start the counter at 3, and two
        // failures plus one load bring it to 0. Requests whose adType getFsize does not count
        // still decrement it, so the counter can go below zero before every request has answered.
        AtomicInteger ling = new AtomicInteger(getFsize(isFeed, reqList));
        // Marks that the caller's callback has fired, so later loads and failures in this round
        // skip it.
        AtomicBoolean isCallAmic = new AtomicBoolean(false);
        AdCallBack<CAdVideoData> bidCallBack = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData adData) {
                // Only this variant updates the AdExposureRecorder load and fail counts.
                AdExposureRecorder.recordLoad();
                try {
                    // The ad is marked as cached before pricing; the flag is reset to false below
                    // when the ad goes straight to the caller.
                    adData.setCache(true);
                    // Pricing and logging sit inside the try, so an exception there still lets the
                    // counter below be decremented.
                    setRealPrice(adData);
                    adData.setBiddingFlag(1);
                    AdLog.info("adSdk **** " + "激励视频bidding拉取对象成功开始缓存 adType=" + adData.getAdType() +
                            " getOriginalEcpm=" + adData.getConfig().getOriginalEcpm() + " posId：" + adData.getConfig().getPosId());
                } catch (Exception e) {
                    AdLog.info("adSdk biderror " + e);
                }
                int noThingCount = ling.addAndGet(-1);
                if (noThingCount <= 0) {
                    isFirstFinish.set(true);
                }
                // Once the caller has a result, later loads in this round are neither delivered
                // nor cached; results are stored only when no callback was given.
                if (callback != null) {
                    if (!isCallAmic.get()) {
                        AdLog.info("adSdk bidding 回调成功 " + isCallAmic.get());
                        isCallAmic.getAndSet(true);
                        // The ad is handed over for immediate use, so it is no longer flagged as a
                        // cached entry.
                        adData.setCache(false);
                        callback.onAdLoad(adData);

                    }
                } else {
                    // addTTVideo applies the per-source dedupe rules before storing.
                    addTTVideo(adData, isFeed);
                    AdLog.info("adSdk bidding cache size is " + bidDataList.size() + "@" + AdCacheHelper.toLogString(bidDataList));
                }
            }

            @Override
            public void onAdFail(String fail) {
                AdLog.info("adSdk **** " + "bidding 加载失败：" + fail);
                AdExposureRecorder.recordFail();
                int thing = ling.addAndGet(-1);
                // The caller hears onAdFail only when the counter reaches zero and nothing has
                // been delivered yet, so one failure among several pending requests stays silent.
                if (thing <= 0) {
                    isFirstFinish.set(true);
                }
                if (thing <= 0) {
                    if (callback != null && !isCallAmic.get()) {
                        callback.onAdFail("" + fail);
                        isCallAmic.set(true);
                    }
                }
            }
        };
        // The filters repeat those used to build reqList, and isCanReq is evaluated again against
        // the pools as they are now.
        for (BidConfigObj bidConfigObj : reqList) {
            if (callback != null && bidConfigObj.getLowReq() != 1) {
                continue;
            }
            // 判断频次
            if (!isCanReq(bidConfigObj)) {
                continue;
            }
            Integer adType = bidConfigObj.getAdType();
            if (adType == null) {
                continue;
            }
            // The top activity is looked up for each request and handed to the dispatcher together
            // with the round's start time.
            Activity currentActivity = ActivityStack.getTopActivity();
            //发起枚举分发请求
            BiddingServiceDispatcher.getInstance().sendVideoReward(isFeed, adType, bidConfigObj, start, currentActivity, bidCallBack);
        }
        // The logged total is the size of the config list, not the number of requests sent.
        AdLog.info("adSdk 拉取bidding广告完成 总计拉取 " + bidConfigObjList.size() + " 个");
    }

    /**
     * Session-traced variant of the round. It follows the same steps but records each decision on
     * adSession with a numeric code. A cached hit must also pass isAdEntityValid, only entries
     * with lowReq 1 are sent, and loaded results are never stored in the pools; only the first
     * goes to callback. When bidding is off or the event type is not listed, it records 2050 and
     * returns without calling callback.
     */
    public void toGetGdtCache(CacheEventType eventType, boolean isFeed,
                              AdSession adSession,
                              @NonNull AdCallBack<CAdVideoData> callback) {
        AdLog.info("adSdk 开始拉取bidding广告 isFull=" + isFeed + " cacheEventType=" + eventType.getValue());
        boolean isA = AdConfigData.getInstance().getConfig().isBidCache == 1;

        boolean isC = AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(eventType.getValue());

        if (!isA || !isC) {
            adSession.record(2050, "isBidCache="+isA+", isCacheEventType=" + isC).submit();
            return;
        }
        adSession.record(2100, "isBidCache && isCacheEventType").submit();
        long start = System.currentTimeMillis();
        List<CAdVideoData> dataList = isFeed ? fullDataList : bidDataList;
        if (!dataList.isEmpty()) {
            CAdVideoData maxData = getMaxEcpmData(isFeed, null);
            // An invalid top entry is not served; getMaxEcpmData has already taken it out of the
            // pool, so it is dropped and a new round starts.
            if (maxData != null && maxData.isAdEntityValid()) {
                adSession.addStep("getMaxEcpmData(dfList.size=" + dataList.size() + ")")
                         .record(2101, "getMaxEcpmData(onAdLoad)").submit();
                callback.onAdLoad(maxData);
                return;
            }
        }
        adSession.addStep("getMaxEcpmData(dfList.size=0 or invalid)");

        List<BidConfigObj> bidConfigObjList = getEcpmBidCfg();

        // An empty configuration fails the callback and requests a version reload before
        // returning.
        if (bidConfigObjList == null || bidConfigObjList.isEmpty()) {
            adSession.addStep("getEcpmBidCfg")
                     .record(2201, "[1]getEcpmBidCfg==null,reload()").submit();
            callback.onAdFail("无bidConfigObj");
            AdLog.info("adSdk 拉取bidding广告拉取错误 无配置bid广告位[1]");
            AdVersionService.reloadVersion(true);
            return;
        }
        // Second look in case the configuration changed meanwhile. If the list is empty now, the
        // request ends here with a failure.
        bidConfigObjList = getEcpmBidCfg();
        if (bidConfigObjList == null || bidConfigObjList.isEmpty()) {
            adSession.addStep("getEcpmBidCfg")
                     .record(2202, "[2]getEcpmBidCfg==null,onAdFail()").submit();
            callback.onAdFail("无bidConfigObj");
            AdLog.info("adSdk 2次拉取bidding广告拉取错误 无配置bid广告位[2]");
            return;
        }
        adSession.addStep("getEcpmBidCfg")
                 .record(2300, "getEcpmBidCfg!=null").submit();
        // Only the entries the loop below sends are counted.
        List<BidConfigObj> reqList = new ArrayList<>();
        for (BidConfigObj bidConfigObj : bidConfigObjList) {
            // These are the same filters as in the dispatch loop below, so the counter follows the
            // requests actually sent, apart from adTypes that getFsize does not count.
            if (bidConfigObj.getLowReq() == 1 && isCanReq(bidConfigObj) && bidConfigObj.getAdType() != null) {
                reqList.add(bidConfigObj);
            }
        }
        AtomicInteger ling = new AtomicInteger(getFsize(isFeed, reqList));
        AtomicBoolean isCallAmic = new AtomicBoolean(false);
        // 回调聚合
        AdCallBack<CAdVideoData> bidCallBack = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData adData) {
                // A result keeps its own session when the request path set one; otherwise the
                // round's session is attached, so later steps on this ad are recorded there.
                AdSession session = adData.getAdSession();
                if (session == null) {
                    session = adSession;
                    adData.setAdSession(session);
                }
                try {
                    adData.setCache(true);
                    setRealPrice(adData);
                    adData.setBiddingFlag(1);
                    AdLog.info("adSdk **** " + "激励视频bidding拉取对象成功开始缓存 adType=" + adData.getAdType() +
                            " getOriginalEcpm=" + adData.getConfig().getOriginalEcpm() + " posId：" + adData.getConfig().getPosId());
                } catch (Exception e) {
                    AdLog.info("adSdk biderror " + e);
                }
                int noThingCount = ling.addAndGet(-1);
                if (noThingCount <= 0) {
                    isFirstFinish.set(true);
                }
                // Only the first loaded result reaches callback; later ones are recorded with 2321
                // and then dropped, because this variant never adds to a pool.
                if (!isCallAmic.get()) {
                    session.addStep("onAdLoad")
                            .record(2320, "onAdLoad(callback), isCallAmic=false").submit();
                    AdLog.info("adSdk bidding 回调成功 " + isCallAmic.get());
                    isCallAmic.getAndSet(true);
                    adData.setCache(false);
                    callback.onAdLoad(adData);
                } else {
                    session.addStep("onAdLoad")
                           .record(2321, "onAdLoad(not callback), isCallAmic=true").submit();
                }
            }

            @Override
            public void onAdFail(String fail) {
                AdLog.info("adSdk **** " + "bidding 加载失败：" + fail);
                int num = ling.addAndGet(-1);
                if (num <= 0) {
                    isFirstFinish.set(true);
                }
                // As in the other variant, failure reaches callback only when the counter hits
                // zero and no result was delivered before.
                if (num <= 0 && !isCallAmic.get()) {
                    adSession.addStep("onAdFail")
                             .record(2310, "onAdFail(callback), fail="+fail).submit();
                    callback.onAdFail(fail);
                    isCallAmic.set(true);
                } else {
                    adSession.addStep("onAdFail(not callback)")
                             .record(2311, "onAdFail(not callback), fail="+fail).submit();
                }
            }
        };
        // callback is declared non-null here, so this check only repeats the lowReq filter already
        // applied to reqList.
        for (BidConfigObj bidConfigObj : reqList) {
            if (callback != null && bidConfigObj.getLowReq() != 1) {
                continue;
            }
            // 判断频次
            if (!isCanReq(bidConfigObj)) {
                continue;
            }
            Integer adType = bidConfigObj.getAdType();
            if (adType == null) {
                continue;
            }
            Activity currentActivity = ActivityStack.getTopActivity();
            //发起枚举分发请求
            BiddingServiceDispatcher.getInstance().sendVideoReward(isFeed, adType, bidConfigObj, start, currentActivity, bidCallBack);
        }
        AdLog.info("adSdk 拉取bidding广告完成 总计拉取 " + bidConfigObjList.size() + " 个");
        adSession.addStep("pullBidding")
                .record(2330, "toGetGdtCache end, total="+bidConfigObjList.size()).submit();
    }

    /**
     * 判断当前事件可不可以发起bid广告
     */
    private boolean isCanReq(BidConfigObj bidConfigObj) {
        // Throttles per position: if either pool holds an ad with the same posId, compared
        // ignoring case, created no more than reqFre seconds ago, the request is skipped. Example:
        // reqFre 30 gives 30000 ms; an entry created 12000 ms ago blocks the request, while one
        // created 31000 ms ago does not.
        String currentPosId = bidConfigObj.getPosId();
        // Both pools are copied into one list so the scan runs over a fixed snapshot.
        List<CAdVideoData> addList = new ArrayList<>();
        addList.addAll(bidDataList);
        addList.addAll(fullDataList);
        // reqFre is in seconds and is scaled to milliseconds to match getCreateTime(); with reqFre
        // 0, only entries whose creation time is now or later still block.
        int reqFre = AdConfigData.getInstance().getConfig().reqFre * 1000;
        for (CAdVideoData adData : addList) {
            if (currentPosId.equalsIgnoreCase(adData.getConfig().getPosId())) {
                if ((System.currentTimeMillis() - adData.getCreateTime()) <= reqFre) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Chooses which bid positions to request. When isWfBid is on and some entry with lowReq other
     * than 1 has a startEcpm above 0, the result is the entries with lowReq other than 1 whose
     * startEcpm is at least the current waterfall maximum from AdCacheHelper. Otherwise it is the
     * configured gdtBidPos list itself, or a new empty list when that is null. Example: A(lowReq
     * 0, startEcpm 50), B(lowReq 0, 20) and C(lowReq 1, 0) with a waterfall maximum of 30 give
     * [A]; a maximum of 60 matches none and falls back to all three.
     */
    private List<BidConfigObj> getEcpmBidCfg() {
        if (AdConfigData.getInstance().getConfig().isWfBid && AdConfigData.getInstance().getConfig().gdtBidPos != null && !AdConfigData.getInstance().getConfig().gdtBidPos.isEmpty()) {
            boolean isHasOverStartEcpm = false;
            // This first scan only decides whether narrowing applies at all; entries with lowReq 1
            // are ignored in both scans.
            for (BidConfigObj bidConfigObj : AdConfigData.getInstance().getConfig().gdtBidPos) {
                if (bidConfigObj.getLowReq() != 1) {
                    if (bidConfigObj.getStartEcpm() > 0) {
                        isHasOverStartEcpm = true;
                        break;
                    }
                }
            }
            if (isHasOverStartEcpm) {
                boolean isWf = true;
                double maxAdEcpm = AdCacheHelper.getMaxAdEcpm();
                // A waterfall maximum of 0 or below turns the narrowing off.
                if (maxAdEcpm <= 0) {
                    isWf = false;
                }
                if (isWf) {
                    List<BidConfigObj> bidConfigObjList = new ArrayList<>();
                    for (BidConfigObj bidConfigObj : AdConfigData.getInstance().getConfig().gdtBidPos) {
                        if (bidConfigObj.getLowReq() != 1) {
                            if (bidConfigObj.getStartEcpm() >= maxAdEcpm) {
                                bidConfigObjList.add(bidConfigObj);
                            }
                        }
                    }
                    if (!bidConfigObjList.isEmpty()) {
                        return bidConfigObjList;
                    }
                }
            }
        }
        if (AdConfigData.getInstance().getConfig().gdtBidPos == null) {
            AdLog.info("adSdk bidding 当前配置为空");
            return new ArrayList<>();
        } else {
            // Returned without copying, so callers iterate the config's own list.
            return AdConfigData.getInstance().getConfig().gdtBidPos;
        }
    }

    /**
     * Counts the entries whose adType, written in decimal, begins with one of the listed prefixes:
     * three prefixes when isFeed is true and seven otherwise. Entries with a null adType are
     * skipped. Example: adType 10841 counts through 1084 in both cases, while an adType beginning
     * with 1015 counts only when isFeed is false.
     */
    private int getFsize(boolean isFeed, List<BidConfigObj> bidConfigObjList) {
        int fsize = 0;
        if (bidConfigObjList == null || bidConfigObjList.isEmpty()) {
            return fsize;
        }
        for (BidConfigObj bidConfigObj : bidConfigObjList) {
            Integer adType = bidConfigObj.getAdType();
            if (adType == null) {
                continue;
            }
            if (isFeed) {
                if (isAdTypeStartsWith(adType, 1083) || isAdTypeStartsWith(adType, 1084) || isAdTypeStartsWith(adType, 1019)) {
                    fsize++;
                }
            } else {
                if (isAdTypeStartsWith(adType, 1015) || isAdTypeStartsWith(adType, 1018) || isAdTypeStartsWith(adType, 1095) || isAdTypeStartsWith(adType, 10085) || isAdTypeStartsWith(adType, 1083) || isAdTypeStartsWith(adType, 1084) || isAdTypeStartsWith(adType, 1019)) {
                    fsize++;
                }
            }
        }
        return fsize;
    }

    /**
     * Renders the full stack trace into a string for the session record; the finally block closes
     * the PrintWriter even when printStackTrace throws.
     */
    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Stores a loaded bid in the pool chosen by isFeed. Entries accepted by isTtData and entries
     * with a bid adm go through the dedupe rules below; all other entries are added without
     * comparison. Any exception is logged, and the ad may then not be stored.
     */
    private void addTTVideo(CAdVideoData adData, boolean isFeed) {
        try {
            List<CAdVideoData> dataList = isFeed ? fullDataList : bidDataList;
            // Two isTtData entries clash when their adid matches and their extracted keys are
            // equal ignoring case. The one with the lower coefEcpm is dropped, and a tie keeps the
            // new ad. Example: a cached 40 and a new 40 remove the cached entry and add the new
            // one.
            if (AdVideoUtils.isTtData(adData)) {
                boolean isCanAdd = true;
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (AdVideoUtils.isTtData(dataList.get(i))) {
                            final CAdVideoData currentItem = dataList.get(i); // 获取当前循环的对象，避免重复 get
                            if (currentItem.getConfig().getAdid() == adData.getConfig().getAdid()) {
                                if (AdVideoUtils.extractVideoDataKey(currentItem, "1").equalsIgnoreCase(AdVideoUtils.extractVideoDataKey(adData, "2"))) {
                                    AdLog.info("移除csj bidding 重复数据 " + AdCacheHelper.toLogString(bidDataList));
                                    if (currentItem.getConfig().getCoefEcpm() <= adData.getConfig().getCoefEcpm()) {
                                        if (isFeed) {
                                            fullDataList.remove(i);
                                        } else {
                                            bidDataList.remove(i);
                                        }
                                        AdLog.info("移除csj bidding 重复数据 " + i + " ecpm:" + currentItem.getConfig().getCoefEcpm() + AdCacheHelper.toLogString(bidDataList));
                                    } else {
                                        isCanAdd = false;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.info("adSdk tt error" + e.getMessage());
                }
                if (isCanAdd) {
                    if (isFeed) {
                        fullDataList.add(adData);
                    } else {
                        // For the non-isFeed pool, AdCachePointer.pushAble can refuse the ad; the
                        // method then returns without storing it.
                        if (!AdCachePointer.pushAble(adData)) {
                            return;
                        }
                        bidDataList.add(adData);
                    }
                    AdLog.info("adSdk add bidding 内存信息为：" + AdCacheHelper.toLogString(bidDataList));
                }
                return;
            } else if (AdVideoUtils.hasGdtBidAdm(adData)) {
                //gdt事件 互斥cpm比较
                //新加入对象需要与已有列表中的对象比
                //已有对象需要剔除不需要的对象
                List<CAdVideoData> removeList = new ArrayList<>();
                boolean canAdd = true;
                // Only entries with a bid adm and the same posId are compared. A strictly higher
                // new coefEcpm evicts the cached entry and reports its loss. Otherwise the new ad
                // is reported as lost to that entry and is not stored. Example: cached 80 and new
                // 100 evict the 80; cached 100 and new 100 drop the new ad.
                for (int i = 0; i < dataList.size(); i++) {
                    if (AdVideoUtils.hasGdtBidAdm(dataList.get(i))) {
                        if (adData.getConfig().getPosId().equalsIgnoreCase(dataList.get(i).getConfig().getPosId())) {
                            //相同时比较coef
                            if (adData.getConfig().getCoefEcpm() > dataList.get(i).getConfig().getCoefEcpm()) {
                                removeList.add(dataList.get(i));
                                String msg = "add" + dataList.get(i).getConfig().getPosId() + " ctime:" + (dataList.get(i).getCreateTime())
                                        + " ecpm:" + dataList.get(i).getConfig().getCoefEcpm() + "@" + adData.getConfig().getPosId()
                                        + " ecpm:" + adData.getConfig().getCoefEcpm() + " ctime:" + adData.getCreateTime();
                                // lostWin is called with isRemoveGoalAd true in both directions.
                                lostWin(dataList.get(i), adData, true, msg);
                                AdLog.info("adSdk bidding gdt remove " + msg);
                            } else {
                                canAdd = false;
                                String msg = "add" + adData.getConfig().getPosId() + " ctime:" + adData.getCreateTime()
                                        + " ecpm:" + adData.getConfig().getCoefEcpm() + "@" + dataList.get(i).getConfig().getPosId()
                                        + " ecpm:" + dataList.get(i).getConfig().getCoefEcpm() + " ctime:" + dataList.get(i).getCreateTime();
                                lostWin(adData, dataList.get(i), true, msg);
                                AdLog.info("adSdk bidding gdt remove " + msg);
                            }
                        }
                    }
                }
                if (canAdd) {
                    if (isFeed) {
                        fullDataList.add(adData);
                    } else {
                        if (AdCachePointer.pushAble(adData)) {
                            bidDataList.add(adData);
                        }
                    }
                } else {
                    removeList.add(adData);
                }
                // Evictions happen after the scan, so the indices used while comparing refer to an
                // unchanged list.
                removeList.forEach(data -> {
                    if (isFeed) {
                        fullDataList.remove(data);
                    } else {
                        bidDataList.remove(data);
                    }
                });
                return;
            } else {
                // Other sources are stored without comparison, subject only to pushAble for the
                // non-isFeed pool.
                if (isFeed) {
                    fullDataList.add(adData);
                } else {
                    if (AdCachePointer.pushAble(adData)) {
                        bidDataList.add(adData);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.info("adSdk 添加对象异常 ");
        }
    }

    /**
     * @param originAdData   竞败对象
     * @param goalAdData     竞胜对象
     * @param reason         原因
     */
    private void lostWin(CAdVideoData originAdData, CAdVideoData goalAdData, boolean isRemoveGoalAd, String reason) {
        // Reports that originAdData lost to goalAdData through the first source predicate that
        // matches. Two types report nothing, and an unmatched ad goes to BiddingResultService with
        // the loser's lpUrl and the winner's coefEcpm. isRemoveGoalAd is passed only to gdtLose,
        // opLost, aliLost and the fallback. Exceptions are logged and do not reach the caller.
        try {
            if (AdVideoUtils.isTtData(originAdData)) {
                TTRspService.ttLose(originAdData, goalAdData, TTLoseType.NOTWIN, goalAdData.getAdType(), reason);
            } else if (AdVideoUtils.isKsData(originAdData)) {
                KSRspService.ksLost(originAdData, goalAdData, reason);
            } else if (AdVideoUtils.hasLooseGdtBidAdm(originAdData)) {
                GDTRspService.gdtLose(originAdData, goalAdData, GdtLoseType.NOTWIN, goalAdData.getAdType(), isRemoveGoalAd, reason);
            } else if (AdVideoUtils.isVvData(originAdData)) {
                VVRspService.vvLose(originAdData, goalAdData, TTLoseType.NOTWIN, reason);
            } else if (AdVideoUtils.isOpData(originAdData)) {
                OppoBidReqService.opLost(originAdData, goalAdData, isRemoveGoalAd, reason);
            } else if (AdVideoUtils.isType1200Data(originAdData)) {
                // 该类型不上报竞败
            } else if (AdVideoUtils.isAliData(originAdData)) {
                AliBidReqService.aliLost(originAdData, goalAdData, isRemoveGoalAd, reason);
            } else if (AdVideoUtils.isType1094Data(originAdData)) {
                // 该类型不上报竞败
            } else {
                BiddingResultService.reportCtsBidFalRst(originAdData.getConfig().getAdExt().lpUrl, goalAdData.getConfig().getCoefEcpm(), goalAdData.getAdType(), isRemoveGoalAd);
            }
        } catch (Exception e) {
            AdLog.info("adSdk " + e.getMessage());
        }
    }

    /**
     * Serves adData when it exists; when it is null, it fails the callback with the code and asks
     * AdCacheManagerV2 to reload for nocacheReload.
     */
    private void callBck(CAdVideoData adData, AdCallBack<CAdVideoData> callback, int code, String reason) {
        if (adData == null) {
            callback.onAdFail("adSdk bidding 未填充 " + code);
            AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.nocacheReload);
        } else {
            callback.onAdLoad(adData);
        }
    }

    /**
     * Empties both pools without reporting a loss for any dropped ad.
     */
    public void clearBiddMp() {
        bidDataList.clear();
        fullDataList.clear();
        AdLog.info("adSdk bidding 缓存清除成功");
    }

    /**
     * 获取最大ecpm集合
     */
    @NonNull
    public List<Double> getBidCoefEcpmList() {
        // Reads only bidDataList in its current order, skipping null entries and entries without
        // config; the values are not sorted or reduced to a maximum.
        List<Double> coefEcpmList = new ArrayList<>();
        for (CAdVideoData fAdData : this.bidDataList) {
            if (fAdData != null) {
                if (fAdData.getConfig() != null) {
                    coefEcpmList.add(fAdData.getConfig().getCoefEcpm());
                }
            }
        }
        return coefEcpmList;
    }

    /**
     * 获取最大ecpm
     */
    public double getMaxEcpm() {
        // Gives 0 when bidDataList is empty; the entry is read, not removed.
        CAdVideoData data = getMaxEcpmAd();
        if (data == null || data.getConfig() == null) {
            return 0;
        }
        return data.getConfig().getCoefEcpm();
    }

    /**
     * Reports a win for adData through the first source predicate that matches, in the same order
     * as lostWin. isType1094Data reports a win through segWin even though lostWin sends it no
     * loss. Unmatched ads go to BiddingResultService with their dplurl and coefEcpm. Exceptions
     * are swallowed without logging.
     */
    private void win(CAdVideoData adData) {
        try {
            if (AdVideoUtils.isTtData(adData)) {
                TTRspService.ttWin(adData);
            } else if (AdVideoUtils.isKsData(adData)) {
                KSRspService.ksWin(adData);
            } else if (AdVideoUtils.hasLooseGdtBidAdm(adData)) {
                GDTRspService.gdtWin(adData);
            } else if (AdVideoUtils.isVvData(adData)) {
                VVRspService.vvWin(adData);
            } else if (AdVideoUtils.isOpData(adData)) {
                OppoBidReqService.opWin(adData);
            } else if (AdVideoUtils.isType1200Data(adData)) {
                // 该类型不上报竞胜
            } else if (AdVideoUtils.isAliData(adData)) {
                AliBidReqService.aliWin(adData);
            } else if (AdVideoUtils.isType1094Data(adData)) {
                SegmbRspService.segWin(adData);
            } else {
                BiddingResultService.reportCtsBidSucRst(adData.getConfig().getAdExt().dplurl, adData.getConfig().getCoefEcpm(), adData.getConfig());
            }
        } catch (Exception ignored) {
        }
    }

    private static void sendBidSucPrice(CAdVideoData adData, double maxEcpm, Double bidPriceSec) {
    }

    /**
     * Delegates pricing to BiddingServiceDispatcher; the round callbacks call it before an ad is
     * cached or delivered.
     */
    private void setRealPrice(CAdVideoData adData) {
        BiddingServiceDispatcher.getInstance().setRealPrice(adData);
    }

    /**
     * Reports a timeout loss with no winner for ads matched by isTtData, isKsData, isVvData or
     * hasLooseGdtBidAdm; other types get no notice. Errors are logged under the pool's tag.
     */
    private static void notifyAdLoss(String tag, CAdVideoData adData) {
        try {
            if (AdVideoUtils.isTtData(adData)) {
                TTRspService.ttLose(adData, null, TTLoseType.TimeOut, 0, "tmout");
            } else if (AdVideoUtils.isKsData(adData)) {
                KSRspService.ksLost(adData, null, "tmout");
            } else if (AdVideoUtils.isVvData(adData)) {
                VVRspService.vvLose(adData, null, TTLoseType.TimeOut, "tmout");
            } else if (AdVideoUtils.hasLooseGdtBidAdm(adData)) {
                GDTRspService.sendLoss(adData);
            }
        } catch (Exception e) {
            if (AdConstants.isDebug) {
                e.printStackTrace();
            }
            AdLog.warn(tag + "-checkVideoTimeOut notifyAdLoss Err:" + e);
        }
    }

    /**
     * 类型匹配
     *
     * @param adType 广告类型
     */
    private boolean isAdTypeStartsWith(Integer adType, @AdType int type) {
        // Matches on decimal text, so 10841 starts with 1084 but 1084 does not start with 10841; a
        // null adType becomes the text "null" and never matches.
        try {
            return String.valueOf(adType).startsWith(String.valueOf(type));
        } catch (Exception e) {
            AdLog.info("[isAdTypeStartsWith]" + "adSdk bidding error" + e);
            return false;
        }
    }

    /**
     * Purges null and invalid entries in place and returns the same list, so callers keep working
     * on the live pool.
     */
    private List<CAdVideoData> removeNulObj(@NonNull List<CAdVideoData> list) {
        if (list.isEmpty()) {
            return list;
        }
        try {
            list.removeIf(source -> {
                boolean isRemove = source == null || !source.isAdEntityValid();
                if (isRemove) {
                    AdLog.info("adSdk 清理无效广告对象:" + getNullAdStr(source));
                }
                return isRemove;
            });
        } catch (Exception e) {
            AdLog.info("adSdk err 清理无效广告异常了:" + e);
        }
        return list;
    }

    /**
     * Builds posId@adType@adid for logs, or an empty string when the ad or its config is absent.
     */
    private String getNullAdStr(@Nullable CAdVideoData data) {
        if (data != null && data.getConfig() != null) {
            return data.getConfig().getPosId() + "@" + data.getConfig().getAdType() + "@" + data.getConfig().getAdid();
        }
        return "";
    }

    /**
     * Linear scan of bidDataList for the highest coefEcpm that leaves the pool unchanged; the
     * strict comparison keeps the earliest entry among ties, and an empty pool gives null.
     * Example: [30, 90, 90] gives the first 90.
     */
    public CAdVideoData getMaxEcpmAd() {
        CAdVideoData maxAdData = null;
        if (!bidDataList.isEmpty()) {
            maxAdData = bidDataList.get(0);
            if (bidDataList.size() > 1) {
                for (int i = 1; i < bidDataList.size(); i++) {
                    if (bidDataList.get(i).getConfig().getCoefEcpm() > maxAdData.getConfig().getCoefEcpm()) {
                        maxAdData = bidDataList.get(i);
                    }
                }
                AdLog.info("adSdk bidding 内存信息为：" + AdCacheHelper.toLogString(bidDataList));
            }
        }
        return maxAdData;
    }

    /**
     * 获取bid对象
     *
     * @param adPage    广告位
     * @param adSession 广告会话
     * @param callback 回调
     */
    public void getMaxEcpmVideo(String adPage, AdSession adSession, AdCallBack<CAdVideoData> callback) {
        // The waterfall candidate is fetched before the try, so an exception below can still fall
        // back to it through callBck.
        CAdVideoData waterFallAdData = AdCacheManagerV2.getInstance().getMaxEcpmDa(adSession);
        try {
            // Expired and invalid entries leave both pools, with timeout losses reported, before
            // any comparison.
            removeTimeOutBidVideo();
            CAdVideoData biddingAdData = null;
            // Without a waterfall ad, the best cached bid is served, or a new round is requested.
            if (waterFallAdData == null) {
                adSession.addStep("getMaxEcpmVideo(waterFallAdData@null)")
                        .record(2030, "waterFallAdData=null").submit();
                getMaxEcpmVideoCache(adSession, adPage, callback);
                return;
            } else {
                adSession.addStep("getMaxEcpmVideo(waterFallAdData@" + waterFallAdData.hashCode() + ",valid="+waterFallAdData.isAdEntityValid()+",afterSkip="+waterFallAdData.getConfig().isPickAfterSkipAd()+")");
            }
            // getMaxEcpmData returns either the top bid, already removed from the pool, or
            // waterFallAdData itself when the bid does not beat it.
            biddingAdData = getMaxEcpmData(false, waterFallAdData);
            if (biddingAdData != null) {
                adSession.addStep("biddingAdData@" + biddingAdData.hashCode() + ",valid="+biddingAdData.isAdEntityValid()+",afterSkip="+(biddingAdData.getConfig()!=null && biddingAdData.getConfig().isPickAfterSkipAd()));
                if (biddingAdData.getConfig() != null && waterFallAdData.getConfig() != null) {
                    // The served ad takes the waterfall's adPage.
                    biddingAdData.getConfig().setAdPage(waterFallAdData.getConfig().getAdPage());
                    // 如果任一对象包含标记，则将标记设置到所有对象
                    if (biddingAdData.getConfig().isPickAfterSkipAd() 
                            || waterFallAdData.getConfig().isPickAfterSkipAd()) {
                        waterFallAdData.getConfig().setPickAfterSkipAd(true);
                        biddingAdData.getConfig().setPickAfterSkipAd(true);
                    }
                }
                // When getMaxEcpmData returned the waterfall ad, both references point to the same
                // object, isBiddingMax sees equal values, and the else branch serves it. Example:
                // waterfall 50 and top bid 80 serve the bid with a win report; waterfall 80 and
                // top bid 80 serve the waterfall.
                if (biddingAdData.isAdEntityValid() && isBiddingMax(waterFallAdData, biddingAdData)) {
                    //竞胜
                    AdLog.info("adSdk 本次bidding cache 竞胜：" + biddingAdData.getConfig().getCoefEcpm());
                    double maxPrice = waterFallAdData.getConfig() == null ? 0 : waterFallAdData.getConfig().getCoefEcpm();
                    //上报胜负
                    win(biddingAdData);
                    //上报
                    sendBidSucPrice(biddingAdData, biddingAdData.getConfig().getCoefEcpm(), maxPrice);
                    adSession.record(2020, "win:biddingAdData").submit();
                    callback.onAdLoad(biddingAdData);
                    bidDataList.remove(biddingAdData);
                } else {
                    adSession.record(2020, "win:waterFallAdData").submit();
                    callback.onAdLoad(waterFallAdData);
                    AdLog.info("adSdk 本次bidding 竞败：" + biddingAdData.getConfig().getCoefEcpm() + " 竞胜方为：" + waterFallAdData.getConfig().getAdid() + "@" + waterFallAdData.getConfig().getCoefEcpm());
                }
            } else {
                adSession.addStep("biddingAdData@null")
                          .record(2020, "win:waterFallAdData").submit();
                callback.onAdLoad(waterFallAdData);
            }
        } catch (Exception e) {
            AdLog.error("adSdk bidding ", e);
            String callStack = getStackTrace(e);
            adSession.addStep("getMaxEcpmVideo(Exception)")
                     .record(2011, "bidding 异常:" + callStack).submit();
            // callBck serves waterFallAdData when it exists; otherwise it fails the callback and
            // starts a nocacheReload reload.
            callBck(waterFallAdData, callback, 1, callStack);
        }
    }

    /**
     * 比较 取Ecpm大 才可替换
     *
     * @param baseAd  基准对象
     * @param targetAd 目标对象
     */
    private boolean isBiddingMax(CAdVideoData baseAd, CAdVideoData targetAd) {
        // A null base lets any target win, a null target never wins, and a tie keeps the base.
        if (baseAd == null) {
            return true;
        }
        if (targetAd == null) {
            return false;
        }
        if (targetAd.getConfig().getCoefEcpm() > baseAd.getConfig().getCoefEcpm()) {
            return true;
        }
        return false;
    }

    /**
     * @param adSession 广告会话
     * @param adPage    广告位
     * @param callback 回调
     */
    private void getMaxEcpmVideoCache(AdSession adSession, String adPage, AdCallBack<CAdVideoData> callback) {
        // Runs when no waterfall ad exists. The top cached bid wins outright and is reported
        // against a waterfall price of 0; otherwise a session-traced request round runs and its
        // first result is served the same way.
        adSession.addStep("getMaxEcpmVideoCache");
        // With a null waterfall, any returned entry has already been removed from bidDataList.
        CAdVideoData biddingAdData = getMaxEcpmData(false, null);
        if (biddingAdData != null && biddingAdData.isAdEntityValid()) {
            adSession.addStep("biddingAdData@" + biddingAdData.hashCode() + ",valid="+biddingAdData.isAdEntityValid()+",afterSkip="+(biddingAdData.getConfig()!=null && biddingAdData.getConfig().isPickAfterSkipAd()))
                    .record(2031, "biddingAdData!=null,call onAdLoad").submit();
            //竞胜
            biddingAdData.getConfig().setAdPage(adPage);
            //上报胜负
            win(biddingAdData);
            //上报
            sendBidSucPrice(biddingAdData, biddingAdData.getConfig().getCoefEcpm(), 0d);
            callback.onAdLoad(biddingAdData);
            AdLog.info("adSdk 本次bidding cache 打底填充 " + biddingAdData.getConfig().getCoefEcpm());
            bidDataList.remove(biddingAdData);
        } else {
            if (biddingAdData != null) {
                adSession.addStep("biddingAdData not valid")
                        .record(2032, "biddingAdData not valid").submit();
            } else {
                adSession.addStep("biddingAdData==null")
                        .record(2040, "biddingAdData==null").submit();
            }
            adSession.addStep("toGetGdtCache");
            // Wraps callback so that a freshly bid ad is reported as a win and labelled with
            // adPage before the caller sees it; a failed round also starts a nocacheReload reload.
            AdCallBack<CAdVideoData> adCallBack = new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData adData) {
                    AdSession session = adData.getAdSession();
                    if (session == null) {
                        session = adSession;
                    }
                    win(adData);
                    adData.getConfig().setAdPage(adPage);
                    sendBidSucPrice(adData, adData.getConfig().getCoefEcpm(), 0d);
                    session.record(2041, "toGetGdtCache(onAdLoad):biddingAdData@" + adData.hashCode()
                                                + ",valid=" + adData.isAdEntityValid()
                                                + ",afterSkip=" + (adData.getConfig()!=null && adData.getConfig().isPickAfterSkipAd())).submit();
                    callback.onAdLoad(adData);
                    AdLog.info("adSdk 本次bidding cache request 打底填充 " + adData.getConfig().getCoefEcpm());
                }

                @Override
                public void onAdFail(String msg) {
                    adSession.record(2042, "toGetGdtCache(onAdFail):" + msg).submit();
                    callback.onAdFail("adSdk bidding 未填充 " + msg);
                    AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.nocacheReload);
                }
            };
            // isBidCache must be 1 and requestBid must be in bidLoadTypeList; otherwise
            // toGetGdtCache returns without calling adCallBack.
            toGetGdtCache(CacheEventType.requestBid, false, adSession, adCallBack);
        }
    }

    /**
     * Picks the ad to serve from the cache for isFeed, optionally against a waterfall ad. Null and
     * invalid entries are purged first, and the list is sorted so that index 0 is the top entry.
     * The bid wins when there is no waterfall ad or when its coefEcpm is higher than the waterfall's;
     * ties go to the waterfall ad. A winning bid is removed from the cache before it is returned. The
     * result is null only when both sides are empty.
     */
    private CAdVideoData getMaxEcpmData(boolean isFeed, @Nullable CAdVideoData waterFallAdData) {
        CAdVideoData result = null;
        List<CAdVideoData> bidVideoList = isFeed ? fullDataList : bidDataList;
        // removeNulObj edits the pool in place, so invalid entries are gone for every later
        // reader, not only for this pick.
        bidVideoList = removeNulObj(bidVideoList);
        if (bidVideoList.isEmpty()) {
            AdLog.info("adSdk bidding 没有缓存数据");
            result = waterFallAdData;
        } else {
            // The pool itself is reordered, and removeCcData relies on this order when it drops
            // entries from the back half.
            AdVideoUtils.sortVideoDataList(bidVideoList);
            // When AdSkipManager thresholds are set, an entry other than index 0 may be picked.
            CAdVideoData maxEcpmObject = getMaxEcpmAdFromListWithSkip(bidVideoList);
            if (maxEcpmObject == null) {
                result = waterFallAdData;
            } else {
                if (waterFallAdData == null || waterFallAdData.getConfig().getCoefEcpm() < maxEcpmObject.getConfig().getCoefEcpm()) {
                    result = maxEcpmObject;
                    bidVideoList.remove(maxEcpmObject);
                } else {
                    result = waterFallAdData;
                }
            }
        }
        // Trimming runs only when a waterfall ad was supplied, after any winning bid has left the
        // pool, and the waterfall ad is named as winner in the loss reports even when the bid won.
        if (waterFallAdData != null) {
            removeCcData(bidVideoList, waterFallAdData);
        }
        return result;
    }

    /**
     * 按跳过规则从列表中选取广告
     * @param list 以通过清理无效广告对象清洗后的广告列表
     */
    @Nullable
    private CAdVideoData getMaxEcpmAdFromListWithSkip(@NonNull List<CAdVideoData> list) {
        if (list.isEmpty()) {
            return null;
        }
        // 如果没有阈值规则，直接返回ecpm最高的广告
        if (!AdSkipManager.getInstance().hasThresholds()) {
            return list.get(0);
        }

        // 应用最大ecpm智能过滤规则
        CAdVideoData skipAd = AdSkipManager.getInstance().pickSkipAd(list);
        // If pickSkipAd finds nothing, the top entry is used instead.
        return skipAd != null ? skipAd : list.get(0);
    }

    /**
     * Trims a pool holding more than maxBidCacheNum entries by dropping everything from index size
     * / 2 onward. Each dropped entry is reported as lost to winnerAds with isRemoveGoalAd false.
     * getMaxEcpmData sorts the list before calling, so the lower-ranked half is the part dropped.
     * A single entry is never trimmed.
     */
    private void removeCcData(@NonNull List<CAdVideoData> data, @NonNull CAdVideoData winnerAds) {
        try {
            int max = AdConfigData.getInstance().getConfig().maxBidCacheNum;
            if (data.size() > max && data.size() > 1) {
                AdLog.info("adSdk [removeCcData] 当前缓存数量超过最大限制，开始移除低价广告");
                // Example: max 4 and 7 entries give index 3, so entries 3 to 6 go and 3 remain;
                // max 2 and 10 entries leave 5, so one pass can stay above the limit.
                int index = data.size() / 2;
                List<CAdVideoData> removeList = new ArrayList<>();
                for (int i = index; i < data.size(); i++) {
                    CAdVideoData adData = data.get(i);
                    if (adData == null) {
                        continue;
                    }
                    removeList.add(adData);
                    lostWin(adData, winnerAds, false, "bj");
                    if (adData.getConfig() != null) {
                        AdLog.info("adSdk [removeCcData] 移除过载对象" + adData.getConfig().getCoefEcpm() +
                                " 竞胜方为：" + winnerAds.getConfig().getAdid() + "@" + winnerAds.getConfig().getCoefEcpm());
                    }
                }
                data.removeAll(removeList);
            }
        } catch (Exception e) {
            AdLog.info("adSdk remove error obj " + e.getMessage());
        }
    }

    /**
     * 移除过期对象
     */
    private void removeTimeOutBidVideo() {
        // Both pools are swept, each under its own log tag.
        removeTimeOutBidVideoFor(bidDataList, "bid");
        removeTimeOutBidVideoFor(fullDataList, "bidFull");
    }

    /**
     * Drops entries older than their timeout or no longer valid, and sends a timeout loss for
     * each. isTtData entries use ttTimeOut instead of gdtTimeOut, not in addition to it. Example:
     * with gdtTimeOut 600000, an entry created 700000 ms ago is dropped, while an isTtData entry
     * of the same age stays if ttTimeOut is 900000.
     */
    private void removeTimeOutBidVideoFor(@NonNull List<CAdVideoData> dataList, String tag) {
        if (dataList.isEmpty()) {
            return;
        }
        try {
            // nowTime is taken once, so every entry in this sweep is measured against the same
            // instant.
            long nowTime = System.currentTimeMillis();
            dataList.removeIf(source -> {
                boolean isRemove = (nowTime - source.getCreateTime()) > gdtTimeOut;
                //不同事件 不同超时方案
                if (AdVideoUtils.isTtData(source)) {
                    isRemove = (nowTime - source.getCreateTime()) > ttTimeOut;
                }
                isRemove = isRemove || !source.isAdEntityValid();
                if (isRemove) {
                    if (AdConstants.isDebug) {
                        AdLog.info(tag + "-checkVideoTimeOut isRemove:" + getNullAdStr(source));
                    }
                    // The loss is sent from inside the predicate, once for each entry that is
                    // about to be removed.
                    notifyAdLoss(tag, source);
                }
                return isRemove;
            });
        } catch (Exception e) {
            if (AdConstants.isDebug) {
                e.printStackTrace();
            }
            AdLog.warn(tag + "-checkVideoTimeOut Err:" + e);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when InnerHolder is first initialised, on the first
     * getInstance call, and the JVM runs that class initialisation once.
     */
    public static final class InnerHolder {

        private static final BiddingCacheService INSTANCE = new BiddingCacheService();

        private InnerHolder() {
        }

        public static BiddingCacheService getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every call returns the same instance.
     */
    public static BiddingCacheService getInstance() {
        return InnerHolder.getInstance();
    }
}
