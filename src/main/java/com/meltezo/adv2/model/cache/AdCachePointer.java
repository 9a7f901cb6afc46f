/*
 * Static helpers decide which ad types to request and whether a newly loaded ad may enter the
 * cache, reading two stores: the bidding list of BiddingCacheService and the waterfall cache of
 * AdCacheManagerV2. Type strings are grouped by their first four characters, and quotas come from
 * TT_CACHE_COUNT, GDT_CACHE_COUNT and KS_CACHE_COUNT for types starting 1015, 1008 and 1018. The
 * tier filters walk the eCPM keys of adCfEcpmVoMap in ascending order and keep only load types
 * whose adType sits in a chosen tier, preserving the caller's order. Percentile thresholds are
 * taken over the coefEcpm values of both stores together.
 */
package com.meltezo.adv2.model.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import app.AdSdkManager;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.google.gson.JsonObject;
import json.GsonHolder;
import app.debug.AdLog;
import session.AdSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存的加载判断与过滤工具
 */
public class AdCachePointer {
    private AdCachePointer() {

    }

    /**
     * 缓存总数
     */
    public static int getAllCacheSize() {
        // Counts entries, not bytes: the bidding list size plus the size of the waterfall list
        // from getVideoCacheMapList.
        return BiddingCacheService.getInstance().bidDataList.size() + AdCacheManagerV2.getInstance().getVideoCacheMapList().size();
    }


    /**
     * Returns available and total system memory as two human-readable sizes joined by a comma; any
     * exception yields an empty string.
     */
    public static String getAvailMemory() {
        try {
            ActivityManager am = (ActivityManager) AdSdkManager.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return Formatter.formatFileSize(AdSdkManager.getInstance().getApplication(), mi.availMem) + "," + Formatter.formatFileSize(AdSdkManager.getInstance().getApplication(), mi.totalMem);// 将获取的内存大小规格化

        } catch (Exception e) {

        }
        return "";

    }




    /**
     * Concatenates the groups in the map's iteration order, so duplicates within or across groups
     * are kept.
     */
    public static CopyOnWriteArrayList<String> getNeedCacheTypes(ConcurrentHashMap<String, List<String>> map) {
        CopyOnWriteArrayList<String> rst = new CopyOnWriteArrayList<>();
        for (List<String> value : map.values()) {
            rst.addAll(value);
        }
        return rst;
    }


    /**
     * 存储需要去加载的广告，按广告类型前4位分组
     */
    public static ConcurrentHashMap<String, List<String>> getNeedLoadStrc(JsonObject list, ConcurrentHashMap<String, List<String>> rst) {
        // The passed map is updated in place and returned, and null starts a fresh one. Each key
        // joins the group named by its first four characters, and shorter keys form their own
        // group; for example keys 10151 and 10152 both land under 1015.
        Set<String> sets = list.keySet();

        if (rst == null)
            rst = new ConcurrentHashMap<>();

        // Iterates a snapshot of the keys; calling twice with the same map appends them again,
        // giving duplicates.
        for (String set : new CopyOnWriteArrayList<>(sets)) {
            String key = set;
            if (key.length() > 4) {
                key = key.substring(0, 4);
            }

            if (rst.containsKey(key)) {
                rst.get(key).add(set);
            } else {
                List<String> temp = new ArrayList<>();
                temp.add(set);
                rst.put(key, temp);
            }
        }

        return rst;
    }

    /**
     * Builds, per four-character group, a list in which each type appears once per missing cache
     * slot. Types with null or empty lists are skipped, and types outside the 1015, 1008 and 1018
     * prefixes keep needReqNum at 0 and add nothing.
     */
    public static ConcurrentHashMap<String, List<String>> getNeedLoadAginStrc(ConcurrentHashMap<Integer, List<CAdVideoData>> list) {
        ConcurrentHashMap<String, List<String>> rst = new ConcurrentHashMap<>();
        Set<Integer> sets = list.keySet();

        for (Integer set : sets) {
            if (list.get(set) != null && list.get(set).size() > 0) {
                int count = list.get(set).size();
                String key = String.valueOf(set);
                if (key.length() > 4) {
                    key = key.substring(0, 4);
                }

                int needReqNum = 0;
                boolean needLoad = true;
                if (String.valueOf(set).startsWith(String.valueOf(1015))) {
                    if (count >= AdCacheManagerV2.getInstance().TT_CACHE_COUNT) {
                        needLoad = false;
                    } else {
                        int num = AdCacheManagerV2.getInstance().TT_CACHE_COUNT;
                        // Example: TT_CACHE_COUNT 3 and one cached ad under type 10151 give
                        // needReqNum 2, so 10151 is added twice under key 1015; with three or more
                        // cached, nothing is added.
                        needReqNum = num - count;
                    }
                } else if (String.valueOf(set).startsWith(String.valueOf(1008))) {
                    if (count >= AdCacheManagerV2.getInstance().GDT_CACHE_COUNT) {
                        needLoad = false;
                    } else {
                        int num = AdCacheManagerV2.getInstance().GDT_CACHE_COUNT;
                        needReqNum = num - count;
                    }
                } else if (String.valueOf(set).startsWith(String.valueOf(1018))) {
                    if (count >= AdCacheManagerV2.getInstance().KS_CACHE_COUNT) {
                        needLoad = false;
                    } else {
                        int num = AdCacheManagerV2.getInstance().KS_CACHE_COUNT;
                        needReqNum = num - count;
                    }
                }


                if (needLoad) {
                    for (int i = 0; i < needReqNum; i++) {
                        if (rst.get(key) == null) {
                            List<String> temp = new ArrayList<>();
                            temp.add(String.valueOf(set));
                            rst.put(key, temp);
                        } else {
                            rst.get(key).add(String.valueOf(set));
                        }
                    }
                }
            }
        }

        return rst;
    }

    /**
     * Process-wide counters shared by every pushAble call; they only feed the sampled log line.
     */
    private static long adPushCount;
    private static long adNotPushCount;

    /**
     * 是否可以将广告添加进队列
     */
    public static boolean pushAble(CAdVideoData data) {
        // Below adCacheLimitMinSize cached entries any ad is accepted; at or above it the ad's
        // coefEcpm must reach the cache-wide percentile. Example: cached values 10, 20, 30, 40
        // with adCacheLimitPercent 50 give a threshold of 25, so an ad at 24 is refused and one at
        // 25 accepted.
        adPushCount++;
        if (getAllCacheSize() >= AdConfigData.getInstance().getConfig().adCacheLimitMinSize) {
            double filterEcpm = getPercentileEcPmByAllCache(AdConfigData.getInstance().getConfig().adCacheLimitPercent);
            boolean needPush = data.getConfig().getCoefEcpm() >= filterEcpm;
            // adPushCount grows on every call, but the refused/total ratio is reported as session
            // event 99699 only when a multiple of 40 falls on a call that reaches this branch.
            if (adPushCount % 40 == 0) {
                String message = "notPush(" + adNotPushCount + "/" + adPushCount + "): " + getAllCacheSize() + "(w-cache：" + AdCacheManagerV2.getInstance().getVideoCacheMapList().size() + ") | " + AdConfigData.getInstance().getConfig().adCacheLimitMinSize + " | " + data.getConfig().getCoefEcpm() + " | " + filterEcpm + "(水位)";
                new AdSession("featureAdCache").addEvent(99699, message).commit();
            }
            if (!needPush) {
                adNotPushCount++;
                return false;
            }
        }


        return true;
    }


    /**
     * Sorts the given list in place, then interpolates linearly at position percentile/100*(n-1).
     * Example: 10, 20, 30, 40 at 50 gives index 1.5, so 20 + 0.5*(30-20) = 25; at 100 the index is
     * exactly 3, giving 40. An empty list or a percentile outside 0 to 100 yields 0.
     */
    private static double calculatePercentileEcpm(List<Double> ecpms, double percentile) {
        if (ecpms.isEmpty() || percentile < 0 || percentile > 100) {
            return 0;
        }

        Collections.sort(ecpms);

        int length = ecpms.size();
        if (length == 1) {
            return ecpms.get(0);
        }

        double index = (percentile / 100.0) * (length - 1);
        int i = (int) index;
        double fraction = index - i;

        if (fraction == 0) {
            return ecpms.get(i);
        } else {
            if (i + 1 >= length) {
                return ecpms.get(length - 1);
            } else {
                double ecpm1 = ecpms.get(i);
                double ecpm2 = ecpms.get(i + 1);
                double interpolatedEcpm = ecpm1 + fraction * (ecpm2 - ecpm1);
                return interpolatedEcpm;
            }
        }
    }

    /**
     * Merges into a new list, skipping null inputs, so the in-place sort never reorders either
     * caller's list.
     */
    private static double calculatePercentileEcpm(List<Double> ecpms1, List<Double> ecpms2, double percentile) {

        List<Double> allEcpms = new ArrayList<>();
        if (ecpms1 != null) {
            allEcpms.addAll(ecpms1);
        }

        if (ecpms2 != null) {
            allEcpms.addAll(ecpms2);
        }

        return calculatePercentileEcpm(allEcpms, percentile);
    }

    /**
     * percentile coefECPM over all cached ads (bidding and waterfall)
     */
    public static double getPercentileEcPmByAllCache(double percentile) {
        return calculatePercentileEcpm(BiddingCacheService.getInstance().getBidCoefEcpmList(), AdCacheManagerV2.getInstance().getAllCoefEcpm(), percentile);
    }


    /**
     * 针对对应的流域去截取本轮可以进行加载的广告类型
     */
    public static List<String> getToRunTypesV2(List<String> eligibleLoadTypes, int perSuperiorGetAmount) {
        // Tiers below the percentile threshold are dropped, and of those at or above it only the
        // lowest perSuperiorGetAmount are kept, or 100 when that is zero or negative. When both
        // stores are empty or any exception occurs, the input list itself is returned instead of a
        // new one.
        List<String> moreIndex0 = new ArrayList<>();
        if (eligibleLoadTypes == null || eligibleLoadTypes.isEmpty()) {
            return moreIndex0;
        }
        // 50 is used only when the config is null; otherwise adCacheFilterPercent applies.
        double percentile = 50;
        if (AdConfigData.getInstance().getConfig() != null) {
            percentile = AdConfigData.getInstance().getConfig().adCacheFilterPercent;
        }

        List<Double> bidCoefEcpms = BiddingCacheService.getInstance().getBidCoefEcpmList();
        List<Double> coefEcpms = AdCacheManagerV2.getInstance().getAllCoefEcpm();
        boolean isEmpty1 = bidCoefEcpms.isEmpty();
        boolean isEmpty2 = coefEcpms.isEmpty();
        if (isEmpty1 && isEmpty2) {
            AdLog.log("AdCachePointer 竞价广告&瀑布流缓存 empty，无法计算指定分位 eCPM，全量请求；percentile=" + percentile);
            return eligibleLoadTypes;
        }
        try {
            double coefECPM = calculatePercentileEcpm(bidCoefEcpms, coefEcpms, percentile);


            Map<Float, List<AdCfVo>> adCfEcpmVoMap = AdConfigData.getInstance().getConfig().adCfEcpmVoMap;

            TreeSet<Float> ecpmSets = new TreeSet<>(new Comparator<Float>() {
                @Override
                public int compare(Float o1, Float o2) {
                    return o1.compareTo(o2);
                }
            });

            ecpmSets.addAll(adCfEcpmVoMap.keySet());

            int limit = 100;
            if (perSuperiorGetAmount > 0) {
                limit = perSuperiorGetAmount;
            }

            TreeSet<Float> toRunEcpms = new TreeSet<>();
            int curCount = 0;

            // Example: tiers 5, 10, 20, 40, threshold 12, limit 1: 5 and 10 are logged as dropped,
            // 20 is kept, and 40 is skipped without a log because the limit is reached.
            for (Float ecpmSet : ecpmSets) {
                if (ecpmSet >= coefECPM) {
                    if (curCount < limit) {
                        toRunEcpms.add(ecpmSet);
                        curCount++;
                    }
                } else {
                    AdLog.log("AdCachePointer 本次拉取丢弃 " + ecpmSet + " 层");
                }
            }
            for (Float elg : toRunEcpms) {
                List<AdCfVo> adCfVo = adCfEcpmVoMap.get(elg);
                if (adCfVo != null) {
                    for (AdCfVo ad : adCfVo) {
                        moreIndex0.add(ad.getAdType() + "");
                    }
                }
            }


            List<String> rst = new ArrayList<>();
            // Keeps input entries whose string equals a kept tier's adType, in input order;
            // repeated input entries stay repeated.
            for (String re : eligibleLoadTypes) {
                if (moreIndex0.contains(re)) {
                    rst.add(re);
                }
            }

            List<String> rsts = new ArrayList<>(rst);

            AdLog.log("AdCachePointer: " + percentile + "分位, coefECPM=" + coefECPM + ", 原始拉取层为:" + GsonHolder.toJson(eligibleLoadTypes) + ", 最终拉取层为:" + GsonHolder.toJson(rsts));
            return rsts;
        } catch (Exception e) {

        }

        return eligibleLoadTypes;
    }


    /**
     * Filters only when reqTai is 1. The reference is the highest eCPM across both stores, with a
     * null waterfall maximum taken as 0; every tier at or below it is kept, and only the lowest
     * perSuperiorGetAmount tiers above it are added.
     */
    public static List<String> gettoRunTypes(List<String> eligibleLoadTypes) {
        if (AdConfigData.getInstance().getConfig().reqTai != 1) {
            return eligibleLoadTypes;
        }

        double fromBidCacheEcpm = BiddingCacheService.getInstance().getMaxEcpm();
        Double fromOtherMaxEcpm = AdCacheManagerV2.getInstance().getMaxEcpm();
        fromOtherMaxEcpm = fromOtherMaxEcpm == null ? 0 : fromOtherMaxEcpm;
        int perSuperiorGetAmount = AdConfigData.getInstance().getConfig().reqHgNum;

        // Only the first entry's prefix picks the limit: reqCsjNum for 1015, reqKsNum for 1018,
        // otherwise reqHgNum.
        if (eligibleLoadTypes.size() > 0 && eligibleLoadTypes.get(0).startsWith("1015")) {
            perSuperiorGetAmount = AdConfigData.getInstance().getConfig().reqCsjNum;
        } else if (eligibleLoadTypes.size() > 0 && eligibleLoadTypes.get(0).startsWith("1018")) {
            perSuperiorGetAmount = AdConfigData.getInstance().getConfig().reqKsNum;
        }

        double curEcpm = Math.max(fromOtherMaxEcpm.floatValue(), fromBidCacheEcpm);
        // Any exception inside this block returns the input list unchanged.
        try {
            Map<Float, List<AdCfVo>> adCfEcpmVoMap = AdConfigData.getInstance().getConfig().adCfEcpmVoMap;

            TreeSet<Float> ecpmSets = new TreeSet<>(new Comparator<Float>() {
                @Override
                public int compare(Float o1, Float o2) {
                    return o1.compareTo(o2);
                }
            });

            ecpmSets.addAll(adCfEcpmVoMap.keySet());

            TreeSet<Float> toRunEcpms = new TreeSet<>();
            int curCount = 0;
            // Example: reference 15, tiers 5, 10, 20, 40, limit 1: 5 and 10 stay, 20 is added, and
            // 40 is logged as dropped.
            for (Float ecpmSet : ecpmSets) {
                if (ecpmSet > curEcpm) {
                    if (curCount < perSuperiorGetAmount) {
                        toRunEcpms.add(ecpmSet);
                        curCount++;
                    } else {
                        AdLog.log("adSdk 本次拉取丢弃 " + ecpmSet + " 层");
                    }
                } else {
                    toRunEcpms.add(ecpmSet);
                }
            }

            List<String> moreIndex0 = new ArrayList<>();

            for (Float elg : toRunEcpms) {
                List<AdCfVo> adCfVos = adCfEcpmVoMap.get(elg);
                for (AdCfVo adCfVo : adCfVos) {
                    moreIndex0.add(adCfVo.getAdType() + "");
                }
            }


            List<String> rst = new ArrayList<>();
            for (String re : eligibleLoadTypes) {
                if (moreIndex0.contains(re)) {
                    rst.add(re);
                }
            }

            List<String> sds = new ArrayList<>();

            sds.addAll(rst);
            AdLog.log("adSdk 当前拉取层为 " + GsonHolder.toJson(sds));
            return sds;
        } catch (Exception e) {

        }

        return eligibleLoadTypes;
    }


    /**
     * Returns false only when the event is resume or the load is manual, loadStg is 1, and the
     * type starts with 1093, 1094 or 1095; every other case allows the load.
     */
    public static boolean isNeedOVLoad(AdConfig.CacheConfig cacheConfig, int adType, CacheEventType eventType, boolean isManual) {
        if ((CacheEventType.resume.equals(eventType) || isManual) && AdConfigData.getInstance().getConfig().loadStg == 1) {
            if (String.valueOf(adType).startsWith(String.valueOf(1093)))
                return false;
            if (String.valueOf(adType).startsWith(String.valueOf(1094)))
                return false;
            if (String.valueOf(adType).startsWith(String.valueOf(1095)))
                return false;
        }
        return true;
    }

    /**
     * 进入需要真正拉取广告之前去进行缓存验证
     */
    public static boolean isNeedLoad(List<CAdVideoData> videos, AdConfig.CacheConfig cacheConfig, int adType, CacheEventType eventType, boolean isManual) {
        // A null list means no load and an empty one means load; otherwise only the first entry is
        // checked for age.
        if (videos == null) return false;
        if (videos.size() == 0) {
            return true;
        }
        // 只检查第一条缓存是否过期
        Iterator<CAdVideoData> iterator = videos.iterator();
        if (iterator.hasNext()) {
            CAdVideoData first = iterator.next();
            // Age in milliseconds is compared with timeout in seconds, so timeout 1800 drops a
            // first entry older than 1,800,000 ms. The removal changes the caller's list, which
            // must therefore support Iterator.remove.
            if (System.currentTimeMillis() - first.getCreateTime() > cacheConfig.timeout * 1000) {
                iterator.remove();
            }
        }

        // Load is needed only while the remaining count is below the quota of the type's prefix;
        // types outside 1015, 1008 and 1018 always get false.
        int curSize = videos.size();
        return String.valueOf(adType).startsWith(String.valueOf(1015)) && curSize < AdCacheManagerV2.getInstance().TT_CACHE_COUNT
                || String.valueOf(adType).startsWith(String.valueOf(1008)) && curSize < AdCacheManagerV2.getInstance().GDT_CACHE_COUNT
                || String.valueOf(adType).startsWith(String.valueOf(1018)) && curSize < AdCacheManagerV2.getInstance().KS_CACHE_COUNT;
    }


    /**
     * Cuts into subList views of size n/segments rounded down, so there can be more parts than
     * segments. Example: 10 items into 3 gives size 3 and (10+2)/3 = 4 parts: 0-3, 3-6, 6-9 and
     * 9-10. Changes to the original show through these views.
     */
    public static <T> List<List<T>> splitList(List<T> originalList, int segments) {
        try {
            if (originalList == null || originalList.isEmpty()) {
                return Collections.emptyList(); // 返回一个空列表
            } else if (segments <= 1 || originalList.size() <= segments) {
                List<List<T>> rst = new ArrayList<>();
                rst.add(originalList);
                return rst;
            }

            int splitSize = originalList.size() / segments;
            List<List<T>> splitLst = new ArrayList<>();
            int size = originalList.size();
            int parts = (size + splitSize - 1) / splitSize;
            for (int i = 0; i < parts; i++) {
                int fromIndex = i * splitSize;
                int toIndex = (i + 1) * splitSize;
                if (toIndex > size) {
                    toIndex = size;
                }
                List<T> subList = originalList.subList(fromIndex, toIndex);
                splitLst.add(subList);
            }
            return splitLst;
        } catch (Exception e) {
            List<List<T>> rst = new ArrayList<>();
            rst.add(originalList);
            return rst;
        }
    }

}
