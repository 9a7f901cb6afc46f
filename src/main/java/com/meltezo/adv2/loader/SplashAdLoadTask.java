/*
 * Races splash ad loads across several ad ids and hands at most one result, or one failure, to the
 * caller's callback. The constructor groups the ids by a normalised type and arms a five-second
 * timeout on a Handler. start() then launches two SplashAdLoader instances per type group on
 * background threads, each trying its half of the group in order. Their success and failure
 * callbacks hop to the UI thread, where the best-ranked ad loaded so far is kept and a short wait
 * window lets later-listed ids still win. The first of these events delivers the result and clears
 * callBack so later events report nothing: the timeout, the end of the wait window, a price-list
 * hit, an exhausted wait list, or every loader failing.
 */
package com.meltezo.adv2.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.debug.AdLog;
import core.AdRefresher;
import app.util4.ListUtils;

public class SplashAdLoadTask {

    private Activity activity;
    /**
     * Caller's callback; every delivery path checks it for null, calls it once, then sets it to
     * null so later events are ignored.
     */
    private AdCallBack<CAdSplashData> callBack;
    /**
     * Shared callback handed to every SplashAdLoader; it is built in start(), so loaders are only
     * created after it exists.
     */
    private AdCallBack adCallBack;
    private BaseAdRequestConfig baseAdRequestConfig;
    private AdEntity entity;
    /**
     * Best ad loaded so far, replaced only by an ad whose id sits later in defaultIds; read when
     * the wait window or the timeout ends.
     */
    private CAdSplashData cAdSplashData;
    private long startTime;
    private List<SplashAdLoader> loaders;
    /**
     * Set by the first accepted load so the wait window and its delayed message are opened only
     * once.
     */
    private boolean isWait;
    private Handler handler;
    /**
     * Later-listed ids still being waited on; created on the first accepted load and shrunk as
     * those ids load or fail.
     */
    private List<Integer> waitList;
    /**
     * Number of type groups; start() creates two loaders per group, so all loaders failing means
     * allCount * 2 failure reports.
     */
    private int allCount;
    private int loadFailCount;
    /**
     * Ids whose successful load is delivered at once, skipping ranking and waiting.
     */
    private List<Integer> maxPriceLst;
    /**
     * Ranking order of ids: an id at a larger index in this list beats one at a smaller index.
     */
    private List<Integer> defaultIds;
    private List<Integer> taskIds;
    /**
     * Ids reported failed through failCall; these are left out of the wait list.
     */
    private List<Integer> failedList;
    private long waitTime;
    /**
     * Index in defaultIds of the id held in cAdSplashData; -1 means nothing is accepted yet, so
     * any loaded id qualifies.
     */
    private int lastIndex = -1;
    /**
     * Ids grouped by normalised ad type, keeping allList order inside each group.
     */
    private Map<Integer, List<Integer>> typeMaps;

    /**
     * Reads the id lists from the keys allLst and maxLst; allLst must be present because the loop
     * iterates it directly.
     */
    public SplashAdLoadTask(Activity activity, BaseAdRequestConfig baseAdRequestConfig, AdEntity entity, AdCallBack<CAdSplashData> callBack, HashMap<String, List<Integer>> ids) {
        startTime = System.currentTimeMillis();
        this.activity = activity;
        this.baseAdRequestConfig = baseAdRequestConfig;
        this.callBack = callBack;
        this.entity = entity;
        typeMaps = new HashMap<>();
        List<Integer> allList = ids.get("allLst");
        maxPriceLst = ids.get("maxLst");
        int type;
        for (Integer id : allList) {
            type = AdRefresher.getInstance().getAdInfo(entity, id).type;
            // Normalises the type by dropping trailing digits: 1234567 becomes 12345 and then
            // 1234, and 123456 also becomes 1234, so these two raw types share a group.
            if (type > 100000) {
                type =type/100;
            }
            if (type > 10000) {
                type =type/10;
            }
            // Appends to the group's list, creating the list the first time the type is seen.
            if (typeMaps.containsKey(type)) {
                List<Integer> lst = typeMaps.get(type);
                lst.add(id);
            } else {
                List<Integer> lst = new ArrayList<>();
                lst.add(id);
                typeMaps.put(type, lst);
            }
        }
        allCount = typeMaps.keySet().size();
        // defaultIds and taskIds are separate copies of allList, so removing from one leaves
        // allList and the other intact.
        defaultIds = new ArrayList<>();
        defaultIds.addAll(allList);

        taskIds = new ArrayList<>();
        taskIds.addAll(allList);

        failedList = new ArrayList<>();

        // The Handler binds to the Looper of the constructing thread, so the task must be built on
        // a thread that has one, normally the main thread; message 1 is the overall timeout.
        initHandler();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                // Message 0 ends the wait window and message 1 is the timeout; when built on the
                // main thread, both run on the same thread as the runOnUiThread blocks, so they
                // share the ranking fields without locking.
                switch (message.what) {
                    case 0:
                        // Message 0 is only sent after an accepted load has set cAdSplashData, so
                        // it is not null here; delivering it also releases every loader, which
                        // drops their callbacks.
                        if (null != callBack) {
                            AdLog.log("adSdk **** last adType：" + cAdSplashData.getConfig().getAdType() + "    adId: " + cAdSplashData.getConfig().getAdid());
                            hitFinishSuccess(cAdSplashData, false);
                            callBack.onAdLoad(cAdSplashData);
                            callBack = null;
                            if (ListUtils.isNotEmpty(loaders)) {
                                for (SplashAdLoader loader : loaders) {
                                    loader.release();
                                }
                            }
                        }

                        break;
                    case 1:
                        // Timeout: delivers the best ad loaded so far if one exists, otherwise
                        // reports "timeout".
                        if (null != callBack) {
                            if (cAdSplashData != null) {
                                AdLog.log("adSdk **** 开屏请求超时 使用已请求成功广告");
                                hitFinishSuccess(cAdSplashData, false);
                                callBack.onAdLoad(cAdSplashData);

                            } else {
                                AdLog.log("adSdk **** 开屏请求超时");
                                hitFinishFail("timeout");
                                callBack.onAdFail("timeout");
                            }
                            callBack = null;
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void hitFinishSuccess(CAdSplashData cAdSplashData, final boolean dbPrice) {


    }

    private void hitFinishFail(String error) {

    }

    /**
     * Synchronized so the two threads started per group add and start their loaders one at a time.
     */
    private synchronized void startLoader(SplashAdLoader loader) {
        loaders.add(loader);
        loader.load();
    }

    /**
     * Builds the callbacks the loaders share, fails at once when there are no groups, and
     * otherwise starts two loaders per group.
     */
    public void start() {
        AdLog.log("adSdk **** 从第三方请求开屏广告");
        adCallBack = new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(final CAdSplashData o) {
                AdLog.log("adSdk **** 广告加载成功：" + o.getAdType());
                // Without an activity there is no UI thread to hop to, so the result is dropped.
                if (activity == null) {
                    return;
                }
                AdLog.log("adSdk **** 打底广告请求成功: " + o.getConfig().getAdid());
                // Ranking and delivery run on the UI thread so the ranking state is only read and
                // written from that one thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An id in maxPriceLst wins outright: it is delivered at once and all
                        // loaders are released.
                        if (maxPriceLst.contains(o.getConfig().getAdid())) {
                            if (null != callBack) {
                                hitFinishSuccess(o, true);
                                callBack.onAdLoad(o);
                                callBack = null;
                                if (ListUtils.isNotEmpty(loaders)) {
                                    for (SplashAdLoader loader : loaders) {
                                        loader.release();
                                    }
                                }
                            }
                        } else {
                            // 广告返回的优先级高于lastIndex
                            if (defaultIds.indexOf(o.getConfig().getAdid()) > lastIndex) {
                                // Example with defaultIds [10, 20, 30, 40]: 20 loading first gives
                                // lastIndex 1; a later load of 10 (index 0) is ignored, while a
                                // load of 40 (index 3) replaces it.
                                lastIndex = defaultIds.indexOf(o.getConfig().getAdid());
                                AdLog.log("adSdk **** adId：" + o.getConfig().getAdid() + "  lastIndex:" + lastIndex);
                                // 把当前成功加载的广告赋值给cAdSplashData
                                cAdSplashData = o;
                                // 成功后从等待列表中移除当前的adId
                                if (waitList != null) {
                                    // The cast to Integer makes List.remove(Object) remove the id
                                    // by value rather than by position.
                                    waitList.remove((Integer)o.getConfig().getAdid());
                                    AdLog.log("adSdk **** remove waitList:" + waitList.toString());
                                }
                                // 检查广告平台具有更高优先级，是否投放
                                if (handler != null && !isWait) {
                                    AdLog.log("adSdk **** 等待高价值开屏");
                                    isWait = true;
                                    if (waitList == null) {
                                        waitList = new ArrayList<>();
                                    }
                                    // 查找更高优先级列表并跳过没加载成功的广告平台
                                    AdLog.log("adSdk **** defaultIds:" + defaultIds.toString());
                                    // Continuing the example, after 20 is accepted with 30 already
                                    // failed, the wait list becomes [40].
                                    for (int i = lastIndex + 1, len = defaultIds.size(); i < len; i++) {
                                        AdLog.log("adSdk **** 遍历查找是否失败：" + defaultIds.get(i) );
                                        if (!failedList.contains(defaultIds.get(i))) {
                                            // 将当前加载未失败的高优先级广告平台追加到列表中
                                            waitList.add(defaultIds.get(i));
                                        }
                                    }
                                    AdLog.log("adSdk **** all waitList:" + waitList.toString());
                                    waitTime = System.currentTimeMillis();
                                    //等待加载成功
                                    if (waitList.isEmpty()) {
                                        // With nothing left to wait for, message 0 delivers at
                                        // once; otherwise a one-second window lets later-listed
                                        // ids replace cAdSplashData before message 0 fires.
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        handler.sendEmptyMessageDelayed(0, 1000);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdFail(String msg) {

                AdLog.log("adSdk **** onAdFail：" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: three groups make six loaders, so the sixth report fails the
                        // request; a group of one id still counts two, because its empty first
                        // half reports failure at once.
                        loadFailCount++;
                        // 所有广告都请求失败后调用回调callBack.onAdFail
                        if (loadFailCount >= allCount * 2) {
                            if (null != callBack) {
                                AdLog.log("adSdk **** 打底广告全部失败");

                                hitFinishFail("打底广告全部失败");

                                callBack.onAdFail("打底广告全部失败");
                                callBack = null;
                            }
                        }
                    }
                });
            }
        };
        // Receives single ad ids parsed from SDK failure messages, separately from the per-loader
        // onAdFail above.
        final DCall<Integer> failCall = new DCall<Integer>() {
            @Override
            public void back(final Integer id) {
                AdLog.log("adSdk **** ad failedList：" + failedList.toString());
                // 记录失败的广告平台
                failedList.add(id);
                // 将任务放入主线程中执行
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        taskIds.remove((Integer) id);

                        // 如果当前正在等待，在等待里面移除adId
                        if (waitList != null && isWait) {
                            waitList.remove((Integer) id);
                            AdLog.log("adSdk **** waitList：" + waitList.toString());
                            // waitList only exists after an accepted load, so cAdSplashData is
                            // set; the wait ends early because every later-listed id has failed.
                            if (waitList.size() == 0) {
                                AdLog.log("adSdk **** 等待高价开屏失败");
                                if (cAdSplashData != null && null != callBack) {
                                    hitFinishSuccess(cAdSplashData, false);
                                    callBack.onAdLoad(cAdSplashData);
                                    callBack = null;
                                }
                            }
                        }

                    }
                });
            }
        };
        // Loaders are added from worker threads while the UI thread may be releasing them.
        loaders = new CopyOnWriteArrayList<>();
        // typeMaps is empty when allList was empty, and the caller then gets an immediate failure.
        if (typeMaps == null || (typeMaps != null && typeMaps.keySet().size() == 0)) {
            if (null != callBack) {
                AdLog.log("adSdk **** 打底广告为空");
                hitFinishFail("打底广告为空");
                callBack.onAdFail("打底广告为空");
                callBack = null;
            }
            return;
        }
        for (int type : typeMaps.keySet()) {
            final List<Integer> ids = typeMaps.get(type);
            if (ListUtils.isEmpty(ids)) {
                continue;
            }
            // Splits each group into two halves raced in parallel: with 5 ids, half is 2, so one
            // loader tries ids 0 to 1 and the other ids 2 to 4, each in list order.
            final int half = ids.size() / 2;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copies the sublist so the loader owns its list; release() clears it without
                    // touching typeMaps.
                    List<Integer> ids2 = new ArrayList<>();
                    ids2.addAll(ids.subList(0, half));
                    AdLog.log("adSdk **** type1：" + ids2.toString());
                    // false selects the direct SDK load in SplashAdLoader rather than the splash
                    // cache.
                    SplashAdLoader loader = new SplashAdLoader(activity, adCallBack, entity, ids2, baseAdRequestConfig, false);
                    loader.setFailCall(failCall);
                    startLoader(loader);
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Integer> ids2 = new ArrayList<>();
                    ids2.addAll(ids.subList(half, ids.size()));
                    AdLog.log("adSdk **** type2：" + ids2);
                    SplashAdLoader loader = new SplashAdLoader(activity, adCallBack, entity, ids2, baseAdRequestConfig, false);
                    loader.setFailCall(failCall);
                    startLoader(loader);
                }
            }).start();
        }

    }

}
