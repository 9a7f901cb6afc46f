/*
 * Keeps a shared cache of bid-won interstitial ad data in bidDataList and chooses between cached
 * entries and a waterfall-supplied ad by coefficient ecpm. insertBidCache sends one request per
 * eligible bid position through a shared callback. That callback either hands the first loaded ad
 * to a waiting caller or, for background fills, adds each ad to the cache via addTTVideo.
 * getMaxEcpmInsert and getMaxEcpmVideoCache first drop expired entries, then take the best entry
 * from getMaxEcpmData, report win or loss per ad type, and remove the entry they used.
 * getMaxEcpmData also evicts lower-priced entries and reports them as lost, so reading the maximum
 * changes the cache.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import app.AdVideoUtils;

import android.text.TextUtils;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.google.gson.reflect.TypeToken;

import app.debug.AdLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.debug.SharedPrefs;

import helper.AdCacheHelper;

import app.util4.ActivityStack;

import json.GsonHolder;

public class InsertBiddingService {

    private static InsertBiddingService instance;

    /**
     * Static and copy-on-write, so callbacks can add or remove entries while other code walks it;
     * the index loops below re-read size on every pass.
     */
    public static List<CAdData> bidDataList = new CopyOnWriteArrayList<>();

    /**
     * Age limit in milliseconds for every entry that is not TT: 25 minutes by default, replaced by
     * bidCacheTimeOut in init.
     */
    private java.lang.Long gdtTimeOut = 25 * 60 * 1000L;

    /**
     * Age limit for TT entries: 50 minutes by default, replaced by the ttTimeOut config value in
     * init.
     */
    private java.lang.Long ttTimeOut = 25 * 60 * 1000L * 2;

    private android.app.Activity activity;

    /**
     * The first call creates the instance and loads the timeouts via init; requests look up the
     * top activity each time.
     */
    public static InsertBiddingService getInstance() {

        // init runs only when the instance is created, so the timeouts are read from config once
        // and later config changes do not reach them.
        if (instance == null) {
            instance = new InsertBiddingService();
            instance.init();
        }

        return instance;
    }

    private void init() {
        gdtTimeOut = AdConfigData.getInstance().getConfig().bidCacheTimeOut;

        ttTimeOut = AdConfigData.getInstance().getConfig().ttTimeOut;

    }

    private android.app.Activity getActivity() {
        // Resolved on every request rather than stored, so each round of requests uses whichever
        // activity is on top at that moment.
        return ActivityStack.getTopActivityInstance();
    }


    /**
     * When given the waterfall ad, this passes that ad through even after cached-bid selection
     * threw, so the caller still gets an ad when one exists; only a null ad becomes a failure,
     * with bit appended to the message.
     */
    public void callBck(final CAdData mCAdData, AdCallBack<CAdData> adLoadInterface, int bit, String msg) {
        if (mCAdData == null) {
            adLoadInterface.onAdFail("adSdk istbid 未填充 " + bit);
        } else {
            adLoadInterface.onAdLoad(mCAdData);
        }
    }


    /**
     * Counts the configured bid positions after the saved-JSON fallback; returns 0 when none are
     * found.
     */
    public int getFsize() {
        List<BidConfigObj> bidConfigObjs = getEcpmBidCfg();
        if (bidConfigObjs != null) {
            return bidConfigObjs.size();
        }

        return 0;
    }

    private java.util.List<BidConfigObj> getEcpmBidCfg() {
        // When config has no positions, the JSON list saved under "IST_IMG" is parsed and written
        // back into config, so later calls read it straight from config; an empty saved string
        // leaves config as it was.
        if (AdConfigData.getInstance().getConfig().istBidPos == null
                || AdConfigData.getInstance().getConfig().istBidPos.isEmpty()) {
            String ecpm = SharedPrefs.getString("IST_IMG");
            if (!TextUtils.isEmpty(ecpm)) {
                AdConfigData.getInstance().getConfig().istBidPos = GsonHolder.getGson().fromJson(ecpm, new TypeToken<java.util.List<BidConfigObj>>() {}.getType());
                AdLog.log("adSdk 缓存替换 istBidPost " + ecpm);
            }
        }

        return AdConfigData.getInstance().getConfig().istBidPos;
    }

    /**
     * @param userReported 优化填充回来的ecpm
     */
    public void getMaxEcpmInsert(CAdData userReported, AdCallBack<CAdData> callBack, final String adPage) {

        try {
            // 0.0 stands for "no waterfall price" and is the rival price handed on to
            // sendBidSucPrice.
            Double userReportedEcpm = userReported == null ? 0.0d : userReported.getConfig().getCoefEcpm();

//            去除已经死掉的缓存
            checkVideoTimeOut();

            // With no waterfall ad the cache acts as the fill, and a live request is made when the
            // cache is empty.
            if (userReported == null) {
                getMaxEcpmVideoCache(callBack, adPage);
            } else {
                // Besides returning the best entry, this evicts the lower ones and reports them
                // lost against whichever is higher, this waterfall ad or the cache maximum.
                final CAdData cAdData = getMaxEcpmData(userReported);

                if (cAdData != null) {

                    if (cAdData.getConfig() != null && userReported.getConfig() != null) {
                        // Copies the caller's page onto the cached ad so it is shown under the
                        // page that asked for it.
                        cAdData.getConfig().setAdPage(userReported.getConfig().getAdPage());
                    }

                    // Comparison is strict, so a tie goes to the waterfall ad: cache 12.0 against
                    // waterfall 12.0 gives false, the waterfall ad is delivered, and the cache
                    // entry is reported lost and removed.
                    boolean getbidding = isBiddingMax(userReported, cAdData.getConfig().getCoefEcpm());

                    if (getbidding) {
                        AdLog.log("adSdk 本次bidding cache 竞胜 " + cAdData.getConfig().getCoefEcpm());

                        callBack.onAdLoad(cAdData);
                        win(cAdData);
                        sendBidSucPrice(cAdData, cAdData.getConfig().getCoefEcpm(), userReportedEcpm);
                        // Removed after delivery so the same ad object is never handed out twice.
                        bidDataList.remove(cAdData);
                    } else {
                        callBack.onAdLoad(userReported);

                        lostWin(cAdData, userReported, false, "wf");

                        AdLog.log("adSdk 本次bidding cache：" + cAdData.getConfig().getCoefEcpm() + " 竞胜方为：" + userReported.getConfig().getAdid() + "@" + userReported.getConfig().getCoefEcpm());
                        // The losing entry is removed as well, because its loss has already been
                        // reported.
                        bidDataList.remove(cAdData);
                    }
                } else {
                    // Empty cache: the waterfall ad passes through with no win or loss reporting.
                    callBack.onAdLoad(userReported);
                }
            }
        } catch (Exception e) {
            AdLog.log("adSdk ist istbid " + e.getMessage());

            if (AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    sw.toString();
                    pw.close();
                } catch (Exception ex) {

                }
            }

            // Any exception in selection still delivers the waterfall ad, or a failure when there
            // is none.
            callBck(userReported, callBack, 1, e.getMessage());
        }

    }

    private boolean isBiddingMax(CAdData userReported, double postEcpm) {
        boolean getbidding;// 本地ecpm 是否大于远端ecpm
        if (userReported == null) {
            getbidding = true;
        } else {
            // True only when the cached price is strictly higher; no rival at all counts as a win.
            getbidding = postEcpm > userReported.getConfig().getCoefEcpm();
        }
        return getbidding;
    }

    /**
     * 判断指定的 posId，最近一次拉取广告（收到广告回调的那次）的时间，距离此时此刻，有没有超过指定的时间间隔；如果超过了则拉取；没超过则不请求。
     */
    public boolean isReq(BidConfigObj config) {

        // Returns true when no cached entry has this position. When several match, the loop keeps
        // only the last one's result. Example: reqFre 30 and an entry created 20 s ago gives 20000
        // > 30000, false, so no request is sent.
        String posoId = config.getPosId();

        List<CAdData> cpInsertAds = new ArrayList<>(bidDataList);

        boolean lastReqTimeOut = true;
        for (CAdData insertAdSlot : cpInsertAds) {
            if (posoId.equalsIgnoreCase(insertAdSlot.getConfig().getPosId())) {
                lastReqTimeOut = (System.currentTimeMillis() - insertAdSlot.getCreateTime()) > (AdConfigData.getInstance().getConfig().reqFre * 1000);//时间还没超时不拉
            }
        }

        return lastReqTimeOut;
    }

    public void insertBidCache(CacheEventType eventType, AdCallBack<CAdData> callBack) {

        // When bid caching is off or this event type is not listed, the method returns without
        // ever calling callBack.
        if (AdConfigData.getInstance().getConfig().isBidCache == 1 && AdConfigData.getInstance().getConfig().bidLoadTypeList.contains(eventType.getValue())) {

            // One timestamp is shared by every request in this round.
            final long cBiddingTime = System.currentTimeMillis();


            // A waiting caller with a non-empty cache is served without any network request;
            // getMaxEcpmData(null) also evicts the lower-priced entries.
            if (callBack != null && (bidDataList != null && bidDataList.size() > 0)) {
                callBack.onAdLoad(getMaxEcpmData(null));
            } else {

                List<BidConfigObj> bidConfigs = getEcpmBidCfg();
                if (bidConfigs == null || bidConfigs.isEmpty()) {
                    // A background fill (null callBack) ends silently; a waiting caller gets a
                    // failure and a version reload is triggered.
                    if (callBack == null) {
                        return;
                    }
                    callBack.onAdFail("无bidConfigObj");
                    AdVersionService.reloadVersion(true);
                    return;
                }

                // Starts at 1 while requests are being sent; each sent request adds 1 and each
                // failure, including the one that closes the sending, takes 1 away.
                final AtomicInteger atomicInteger = new AtomicInteger(1);

                if (atomicInteger.get() <= 0 & callBack != null) {
                    callBack.onAdFail("无istbidConfigObj");
                    return;
                }

                // Marks that the caller has had its one answer, success or failure, so later
                // results never reach callBack.
                final AtomicBoolean set = new AtomicBoolean(false);

                System.currentTimeMillis();
                AdCallBack<CAdData> adCallBack = new AdCallBack<CAdData>() {
                    @Override
                    public void onAdLoad(CAdData data) {
                        try {
                            AdLog.log("adSdk **** 插屏bidding拉取对象成功开始缓存 posid：" + data.getConfig().getPosId());

                            // Marked as cached here and unmarked below only when it goes straight
                            // to a waiting caller.
                            data.setCache(true);

                            // Price is settled before the bid flag is set; any exception is only
                            // logged, and the ad still moves on.
                            setRealPrice(data);

                            data.getConfig().setBidFlag(true);


                        } catch (Exception e) {
                            AdLog.log("adSdk biderror " + e.getMessage());
                        }


                        // With a caller, only the first successful load is delivered and later
                        // loads are dropped, not cached; without one, every loaded ad goes into
                        // the cache.
                        if (callBack != null) {
                            if (!set.get()) {
                                AdLog.log("adSdk ist istbid 回调成功 " + set.get());
                                set.getAndSet(true);
                                data.setCache(false);
                                callBack.onAdLoad(data);
                            }
                        } else {
                            addTTVideo(data);

                            AdLog.log("adSdk ist istbid cache size is " + bidDataList.size() + "@" + AdCacheHelper.describe(bidDataList));
                        }
                    }

                    @Override
                    public void onAdFail(String msg) {
                        AdLog.log("adSdk ist istbid **** bidding 加载失败：" + msg);

                        // Counts failures down from the requests sent; failure is reported only
                        // when it reaches 0 and nothing was delivered.
                        if (atomicInteger.addAndGet(-1) <= 0 && callBack != null && !set.get()) {
                            callBack.onAdFail("" + msg);
                            set.set(true);
                        }
                    }
                };

                final android.app.Activity activity = getActivity();
                for (BidConfigObj config : bidConfigs) {
                    // A background fill requests every position; a caller-driven round requests
                    // only positions with lowReq 1. Both skip positions whose cached entry is
                    // still within reqFre. Ad types matching none of the four branches are skipped
                    // and not counted.
                    if ((callBack == null || config.getLowReq() == 1) && isReq(config)) {
                        if (InsertUtils.isTT("" + config.getAdType())) {
                            atomicInteger.incrementAndGet();
                            InsertAdEnCs.csTTInsert(config, cBiddingTime, adCallBack, activity);
                        } else if (InsertUtils.isKs("" + config.getAdType())) {
                            atomicInteger.incrementAndGet();
                            InsertAdEnCs.sendKsInsert(config, cBiddingTime, adCallBack, activity);
                        } else if (InsertUtils.isGDT("" + config.getAdType())) {
                            atomicInteger.incrementAndGet();
                            InsertAdEnCs.sendGdtInsert(config, cBiddingTime, adCallBack, activity);
                        } else if (InsertUtils.isBD("" + config.getAdType())) {
                            atomicInteger.incrementAndGet();
                            InsertAdEnCs.sendBdInsert(config, cBiddingTime, adCallBack, activity);
                        }
                    }

                }
                // Cancels the starting 1. Example: three requests sent raise the counter to 4,
                // this call brings it to 3, and the third request failure reaches 0 and fails the
                // caller. With no requests sent, 1 drops to 0 and the caller fails at once with
                // this message.
                adCallBack.onAdFail("无istbidConfigObj");
            }

        }
    }

    /**
     * Fill path used when no waterfall ad exists: serve the best unexpired cache entry, otherwise
     * request live.
     */
    public void getMaxEcpmVideoCache(AdCallBack<CAdData> callBack, String adPage) {

        checkVideoTimeOut();

        CAdData cAdData = getMaxEcpmData(null);

        if (cAdData != null) {

            // The cached ad takes on the page that asked for it before it is delivered.
            cAdData.getConfig().setAdPage(adPage);

            callBack.onAdLoad(cAdData);

            AdLog.log("adSdk 本次bidding cache 打底填充 " + cAdData.getConfig().getCoefEcpm());

            win(cAdData);

            // 0.0 is the rival price because no waterfall ad took part.
            sendBidSucPrice(cAdData, cAdData.getConfig().getCoefEcpm(), 0.0);

            bidDataList.remove(cAdData);
        } else {
            // A live request fills the gap. Success is reported as a win. Failure tells the
            // caller, asks IstImageAdCacheManager to check its own cache, and starts a background
            // refill tagged nocacheReload.
            AdCallBack<CAdData> adCallBack = new AdCallBack<CAdData>() {
                @Override
                public void onAdLoad(CAdData adI) {
                    callBack.onAdLoad(adI);

                    AdLog.log("adSdk 本次bidding cache request 打底填充 " + adI.getConfig().getCoefEcpm());
                    win(adI);

                    adI.getConfig().setAdPage(adPage);
                    sendBidSucPrice(adI, adI.getConfig().getCoefEcpm(), 0.0);
                }

                @Override
                public void onAdFail(String msg) {
                    callBack.onAdFail("adSdk istbid 未填充 " + msg);

                    IstImageAdCacheManager.getInstance().checkCacheNeedLoad();

                    insertBidCache(CacheEventType.nocacheReload, null);
                }
            };

            insertBidCache(CacheEventType.requestBid, adCallBack);
        }


    }

    public static void sendBidSucPrice(CAdData cAdData, double postEcpm, Double userReportedEcpm) {
        try {
            if (!InsertUtils.isTT(cAdData) && !InsertUtils.isKs(cAdData)) {
                InsertUtils.isGDT(cAdData);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read-only maximum: ties keep the earlier entry, nothing is evicted, and an empty cache gives
     * 0.
     */
    public double getMaxEcpm() {

        if (bidDataList != null && bidDataList.size() > 0) {
            CAdData service = bidDataList.get(0);
            if (bidDataList.size() > 1) {
                for (int i = 1; i < bidDataList.size(); i++) {
                    if (bidDataList.get(i).getConfig().getCoefEcpm() > service.getConfig().getCoefEcpm()) {
                        service = bidDataList.get(i);
                    }
                }

                AdLog.log("adSdk ist istbid 内存信息为：" + AdCacheHelper.describe(bidDataList));
            }
            return service.getConfig().getCoefEcpm();
        }

        return 0;
    }

    /**
     * Returns the highest entry but leaves it in the list; the caller removes it after use. With
     * one entry nothing is evicted.
     */
    private CAdData getMaxEcpmData(CAdData userReported) {
        if (bidDataList != null && bidDataList.size() > 0) {
            CAdData cAdData = bidDataList.get(0);

            List<CAdData> findFill = new ArrayList<>();

            // When the cache holds more than maxBidCacheNum entries, every entry other than the
            // maximum is evicted; otherwise TT and Ks entries survive and only the others are
            // evicted.
            boolean member = bidDataList.size() > AdConfigData.getInstance().getConfig().maxBidCacheNum;

            if (bidDataList.size() > 1) {
                for (int i = 1; i < bidDataList.size(); i++) {
                    // Using >= means a later entry wins a tie. Example: [GDT 5, TT 4, GDT 9] under
                    // the size limit picks GDT 9, evicts GDT 5 and keeps TT 4.
                    if (bidDataList.get(i).getConfig().getCoefEcpm() >= cAdData.getConfig().getCoefEcpm()) {
                        cAdData = bidDataList.get(i);
                    }
                }

                for (int i = 0; i < bidDataList.size(); i++) {

                    double ecmp = bidDataList.get(i).getConfig().getCoefEcpm();
                    if (bidDataList.get(i) != cAdData) {
                        if (ecmp <= cAdData.getConfig().getCoefEcpm()) {
                            if (member) {
                                findFill.add(bidDataList.get(i));
                            } else {

                                if (InsertUtils.isTT(bidDataList.get(i)) || InsertUtils.isKs(bidDataList.get(i))) {
//                                        穿山甲和快手的缓存保留
                                } else {
                                    AdLog.log("adSdk ist istbid cache：" + ecmp + " 竞胜方为：" + cAdData.getConfig().getAdid() + "@" + cAdData.getConfig().getCoefEcpm());
                                    findFill.add(bidDataList.get(i));
                                }

                            }

                        }
                    }
                }

                AdLog.log("adSdk ist istbid 内存信息为：" + AdCacheHelper.describe(bidDataList));

                // Loss reports name the waterfall ad as winner only when it outprices the cache
                // maximum; otherwise the maximum itself is named.
                if (userReported != null && (userReported.getConfig().getCoefEcpm() > cAdData.getConfig().getCoefEcpm())) {

                } else {
                    userReported = cAdData;
                }

                for (CAdData fileData : findFill) {
                    lostWin(fileData, userReported, false, "bj");
                    AdLog.log("adSdk 多pos本次bidding cache：" + fileData.getConfig().getCoefEcpm() + " 竞胜方为：" + cAdData.getConfig().getAdid() + "@" + cAdData.getConfig().getCoefEcpm());

                    bidDataList.remove(fileData);
                }
            }

            return cAdData;
        }

        return null;
    }

    /**
     * Adds a freshly loaded ad to the cache, with duplicate rules per type: TT, GDT, or plain
     * append.
     */
    private void addTTVideo(final CAdData cAdData) {
        try {
            List<CAdData> bidVideoList = bidDataList;

            boolean newAdDataadd = true;


            // TT: an entry with the same adid and matching keys from extractAdDataKey is a
            // duplicate. If its ecpm is lower or equal, it is removed; if higher, the new ad is
            // not added.
            if (InsertUtils.isTT(cAdData)) {
                try {
                    for (int i = 0; i < bidVideoList.size(); i++) {
                        CAdData iCAd = bidVideoList.get(i);
                        // 同一穿山甲广告的重复数据只保留ecpm较高的
                        if (InsertUtils.isTT(iCAd) && iCAd.getConfig().getAdid() == cAdData.getConfig().getAdid()
                                && AdVideoUtils.extractAdDataKey(iCAd, "1").equalsIgnoreCase(AdVideoUtils.extractAdDataKey(cAdData, "2"))) {
                            AdLog.log("移除csj bidding 重复数据 " + AdCacheHelper.describe(bidDataList));

                            if (iCAd.getConfig().getCoefEcpm() <= cAdData.getConfig().getCoefEcpm()) {
                                bidDataList.remove(i);
                                AdLog.log("移除csj bidding 重复数据 " + i + " ecpm:" + iCAd.getConfig().getCoefEcpm() + AdCacheHelper.describe(bidDataList));
                            } else {
                                newAdDataadd = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.log("adSdk tt error" + e.getMessage());
                }

            } else if (InsertUtils.isGDT(cAdData)) {
                List<CAdData> del = new ArrayList<>();

                for (int i = 0; i < bidVideoList.size(); i++) {
                    if (InsertUtils.isGDT(bidVideoList.get(i))) {
                        if (cAdData.getConfig().getPosId().equalsIgnoreCase(bidVideoList.get(i).getConfig().getPosId())) {

                            if (cAdData.getConfig().getCoefEcpm() > bidVideoList.get(i).getConfig().getCoefEcpm()) {

                                del.add(bidVideoList.get(i));

                                String ext = "add" + bidVideoList.get(i).getConfig().getPosId() + " ctime:" + bidVideoList.get(i).getCreateTime() + " ecpm:" + bidVideoList.get(i).getConfig().getCoefEcpm() +
                                        "@" + cAdData.getConfig().getPosId() + " ecpm:" + cAdData.getConfig().getCoefEcpm() + " ctime:" + cAdData.getCreateTime();

                                lostWin(bidVideoList.get(i), cAdData, true, ext);

                                AdLog.log("adSdk ist istbid gdt remove " + ext);

                            } else {

                                String ext = "add" + cAdData.getConfig().getPosId() + " ctime:" + cAdData.getCreateTime() + " ecpm:" + cAdData.getConfig().getCoefEcpm() +
                                        "@" + bidDataList.get(i).getConfig().getPosId() + " ecpm:" + bidDataList.get(i).getConfig().getCoefEcpm() + " ctime:" + bidDataList.get(i).getCreateTime();

                                lostWin(cAdData, bidVideoList.get(i), true, ext);

                                AdLog.log("adSdk ist istbid gdt remove " + ext);

                                newAdDataadd = false;
                            }
                        }
                    }
                }

                if (newAdDataadd) {
                    bidDataList.add(cAdData);
                } else {
                    del.add(cAdData);
                }

                for (CAdData del1 : del) {
                    bidDataList.remove(del1);
                }

                // Returns here so the shared add below, which only the TT branch reaches, is not
                // repeated.
                return;

            } else {
                // Other types are appended with no duplicate check.
                bidDataList.add(cAdData);
                return;
            }

            if (newAdDataadd) {
                bidDataList.add(cAdData);
                AdLog.log("adSdk add bidding 内存信息为：" + AdCacheHelper.describe(bidDataList));
            }
        } catch (Exception e) {
            AdLog.log("adSdk 添加对象异常 ");
        }
    }

    // 清除超时的缓存
    public void checkVideoTimeOut() {
        // Works on the live list. The index steps back after each removal, so the element that
        // slides into that slot is still checked.
        List<CAdData> copyData = bidDataList;

        for (int i = 0; i < copyData.size(); i++) {
            CAdData ce = copyData.get(i);

            if (ce == null) {
                continue;
            }

            // Example: an entry created 26 minutes ago, with the default 25-minute gdtTimeOut, is
            // past its limit.
            boolean timeOut = System.currentTimeMillis() - ce.getCreateTime() > gdtTimeOut;

            if (InsertUtils.isTT(ce)) {
                // TT entries use ttTimeOut instead. An age exactly equal to the limit still counts
                // as fresh.
                timeOut = !((System.currentTimeMillis() - ce.getCreateTime()) <= ttTimeOut);
            }

            if (timeOut) {
                try {
                    if (InsertUtils.isTT(ce)) {
                        // Each expired entry's loss is reported by type: timeout for TT, a loss
                        // notification on the RewardVideoAD or UnifiedInterstitialAD entity for
                        // GDT, and nothing for Ks.
                        InsertBidReport.ttLost(ce, null, TTLoseType.TimeOut, 0);
                    } else if (InsertUtils.isKs(ce)) {
                        // 快手超时不上报
                    } else if (InsertUtils.isGDT(ce)) {
                        if (ce.getAdEntity() instanceof RewardVideoAD)
                            ((RewardVideoAD) ce.getAdEntity()).sendLossNotification(0, 10001, "1");
                        else if (ce.getAdEntity() instanceof UnifiedInterstitialAD) {
                            ((UnifiedInterstitialAD) ce.getAdEntity()).sendLossNotification(0, 10001, "1");
                        }
                    }


                    // Removal sits inside the try after the report, so an entry whose report
                    // throws stays in the cache.
                    bidDataList.remove(i);
                    i--;
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * The checks are independent ifs, so an ad matching several type tests gets each price setter
     * in turn; the BD test uses the ad type as a string.
     */
    private void setRealPrice(final CAdData mAdI) {
        if (InsertUtils.isTT(mAdI)) {
            InsertRealPrice.setTTRealPrice(mAdI);
        }
        if (InsertUtils.isKs(mAdI)) {
            InsertRealPrice.setkSRealPrice(mAdI);
        }

        if (InsertUtils.isBD("" + mAdI.getAdType())) {
            InsertRealPrice.setBDRealPrice(mAdI);
        }

        if (InsertUtils.isGDT(mAdI)) {
            InsertRealPrice.setGDTRealPrice(mAdI);
        }
    }

    /**
     * Only the first matching type reports. Exceptions are swallowed so a failed report never
     * stops delivery.
     */
    private void win(final CAdData cAdData) {
        try {
            if (InsertUtils.isTT(cAdData)) {
                InsertBidReport.ttWin(cAdData);
            } else if (InsertUtils.isKs(cAdData)) {
                InsertBidReport.ksWin(cAdData);
            } else if (InsertUtils.isGDT(cAdData)) {
                InsertBidReport.gdtWin(cAdData);
            } else if (InsertUtils.isBD("" + cAdData.getAdType())) {
                InsertBidReport.bdWin(cAdData);
            }
        } catch (Exception e) {

        }
    }

    /**
     * gdtBak and backMsg go only to the GDT and BD reports. Nothing is caught here, so a throwing
     * report reaches the caller, whose own catch may then handle it.
     */
    private void lostWin(final CAdData cAdData, final CAdData winCAdData, boolean gdtBak, String backMsg) {
        if (InsertUtils.isTT(cAdData)) {
            InsertBidReport.ttLost(cAdData, winCAdData, TTLoseType.NOTWIN, winCAdData.getAdType());
        } else if (InsertUtils.isKs(cAdData)) {
            InsertBidReport.ksLost(cAdData, winCAdData);
        } else if (InsertUtils.isGDT(cAdData)) {
            InsertBidReport.gdtLost(cAdData, winCAdData, GdtLoseType.NOTWIN, winCAdData.getAdType(), gdtBak, backMsg);
        } else if (InsertUtils.isBD("" + cAdData.getAdType())) {
            InsertBidReport.bdLost(cAdData, winCAdData, gdtBak, backMsg);
        }
    }

}
