/*
 * Reports ad lifecycle events to analytics as AdData events. The hit and hitReq methods put an
 * action, ad and position identifiers, page and position into a HitProperty builder, add the
 * product from the user property held by AdSdkManager, and send it. Most overloads first ask
 * isLimit. isLimit keeps a persisted count of request actions in SharedPrefs under
 * AD_REPORT_COUNT; once that count reaches getReportCount, only exposure, video_end and click get
 * through. The nested annotation types Action, Key, EventName and V2_ACTION act as tables of
 * string constants for action values, property keys and event names.
 */
package com.meltezo.adv2.hit;

import app.AdSdkManager;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.debug.SharedPrefs;

import common.KeyValueStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkHit {


    /**
     * @param ad_action    打点事件
     * @param posId        广告位ID
     * @param adid         广告ID
     * @param ad_page      广告位所在页面
     * @param ad_position  广告位所在位置
     * @param is_download  广告类型
     * @param default_ad   是否是默认广告
     * @param app_or_wx    广告平台
     * @param ad_type      广告来源类型
     */
    public static void hit(String ad_action, String posId, long adid, String ad_page, int ad_position,
                           boolean is_download, boolean default_ad, boolean app_or_wx, int ad_type) {
        // Returns without sending when the report cap is reached and the action is not exposure,
        // video_end or click. A request action that passes also adds one to the persisted counter,
        // so this check has a side effect and must run once per event.
        if (isLimit(ad_action)) return;
        int finalAd_type = ad_type;
        // Folds a large source type down by whole-number division. 1234567 becomes 12345 after the
        // division by 100, then 1234 after the division by 10. 123456 becomes 1234 and stops
        // there, since 1234 is not above 10000. 54321 skips the first step and becomes 5432.
        // Values of 10000 or less, negatives included, are sent unchanged.
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        // is_download and default_ad are sent as the integers 1 or 0 rather than as booleans, and
        // ad_type is sent in its folded form.
        HitProperty.hit(EventName.AdData)
                .put(Key.adAction, ad_action)//事件
                .put(Key.posId, posId)//广告位ID
                .put(Key.adId, adid)//广告Id
                .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                .put(Key.adPage, ad_page)//广告位所在页面
                .put(Key.adPosition, ad_position)//广告位位置
                .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
                .put(Key.adType, finalAd_type)//广告来源类型
                .put(Key.defaultAd, default_ad ? 1 : 0)
                .send();

    }

    /**
     * Same event as the first overload with two extra properties. elementPage is stored under the
     * element_name key and elementName under extend1, so a caller reading the event must look for
     * them there.
     */
    public static void hit(String elementPage, String elementName, String ad_action, String posId, long adid, String ad_page, int ad_position,
                           boolean is_download, boolean default_ad, boolean app_or_wx, int ad_type) {
        // Same cap check and counter update as the first overload.
        if (isLimit(ad_action)) return;
        int finalAd_type = ad_type;
        // Same folding of ad_type as in the first overload, e.g. 1234567 is sent as 1234.
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        HitProperty.hit(EventName.AdData)
                .put(Key.adAction, ad_action)//事件
                .put(Key.posId, posId)//广告位ID
                .put(Key.adId, adid)//广告Id
                .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                .put(Key.adPage, ad_page)//广告位所在页面
                .put(Key.adPosition, ad_position)//广告位位置
                .put(Key.elementName, elementPage)
                .put(Key.extend1, elementName)
                .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
                .put(Key.adType, finalAd_type)//广告来源类型
                .put(Key.defaultAd, default_ad ? 1 : 0)
                .send();

    }

    /**
     * Sends minus under the minus key and repull under the reason key. Unlike the neighbouring
     * overloads, it sends no default_ad property.
     */
    public static void hit(String ad_action, String posId, long adid, String ad_page, int ad_position,
                           boolean is_download, long minus, String repull, int ad_type) {
        // Repeats the isLimit logic inline with the same outcome. At or above getReportCount, only
        // exposure, video_end and click pass, and a request that passes raises AD_REPORT_COUNT by
        // one.
        int report_num = SharedPrefs.getInt("AD_REPORT_COUNT", 0);
        if (report_num >= getReportCount()) {
            if (!ad_action.equals(Action.exposure) && !ad_action.equals(Action.video_end) && !ad_action.equals(Action.click)) {
                return;
            }

        }
        // Only request actions are counted, and only after they have passed the cap check above.
        if (ad_action != null && ad_action.equals(Action.request)) {
            report_num += 1;
            SharedPrefs.edit().putInt("AD_REPORT_COUNT", report_num).apply();
        }
        int finalAd_type = ad_type;
        // Same folding of ad_type as in the other overloads.
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        HitProperty.hit(EventName.AdData)
                .put(Key.adAction, ad_action)//事件
                .put(Key.posId, posId)//广告位ID
                .put(Key.adId, adid)//广告Id
                .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                .put(Key.adPage, ad_page)//广告位所在页面
                .put(Key.adPosition, ad_position)//广告位位置
                .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
                .put(Key.adType, finalAd_type)//广告来源类型
                .put(Key.reason, repull)
                .put(Key.minus, minus)
                .send();

    }



/**
 *
 * @param ad_action    打点事件
 * @param posId        广告位ID
 * @param adid         广告ID
 * @param ad_page      广告位所在页面
 * @param ad_position  广告位所在位置
 * @param ad_type      广告来源类型
 * @param minus        耗时
 * @param element_uri  元素地址
 */

    public static void hit(String ad_action, String posId, long adid, String ad_page, int ad_position,
                           int ad_type, long minus, String element_uri) {
        if (isLimit(ad_action)) return;
        // ad_type is sent exactly as given here, without the folding the other overloads apply,
        // together with the minus value and element_uri.
        HitProperty.hit(EventName.AdData)
                .put(Key.adAction, ad_action)//事件
                .put(Key.posId, posId)//广告位ID
                .put(Key.adId, adid)//广告Id
                .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                .put(Key.adPage, ad_page)//广告位所在页面
                .put(Key.adPosition, ad_position)//广告位位置
                .put(Key.adType, ad_type)//广告来源类型
                .put(Key.minus, minus)
                .put(Key.elementUri, element_uri)
                .send();

    }

    /**
     * Takes posId as an int rather than a String. It writes minus through the literal "minus", the
     * same string as Key.minus, so the sent key matches the other overloads.
     */
    public static void hit(String ad_action, int posId, long adid, String ad_page, int ad_position,
        boolean is_download, boolean default_ad, boolean app_or_wx, int ad_type, long minus) {
        if (isLimit(ad_action)) return;
        int finalAd_type = ad_type;
        // Same folding of ad_type; 200000 becomes 2000.
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        HitProperty.hit(EventName.AdData)
            .put(Key.adAction, ad_action)//事件
            .put(Key.posId, posId)//广告位ID
            .put(Key.adId, adid)//广告Id
            .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
            .put(Key.adPage, ad_page)//广告位所在页面
            .put(Key.adPosition, ad_position)//广告位位置
            .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
            .put(Key.adType, finalAd_type)//广告来源类型
            .put("minus", minus)
            .put(Key.defaultAd, default_ad ? 1 : 0)
            .send();

    }


    public static void hit(String ad_action, String posId, long adid, String ad_page, int ad_position,
        boolean is_download, boolean default_ad, boolean app_or_wx, int ad_type, long minus,
        long element_page, boolean element_name) {
        // Cap check as in the other overloads; a passing request is counted.
        if (isLimit(ad_action)) return;
        int finalAd_type = ad_type;
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        // element_page and element_name arrive as a long and a boolean and are sent as their
        // String.valueOf text, for example "42" and "true".
        HitProperty.hit(EventName.AdData)
            .put(Key.adAction, ad_action)//事件
            .put(Key.posId, posId)//广告位ID
            .put(Key.adId, adid)//广告Id
            .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
            .put(Key.adPage, ad_page)//广告位所在页面
            .put(Key.adPosition, ad_position)//广告位位置
            .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
            .put(Key.adType, finalAd_type)//广告来源类型
            .put("minus", minus)
            .put(Key.elementPage, String.valueOf(element_page))
            .put(Key.elementName, String.valueOf(element_name))
            .put(Key.defaultAd, default_ad ? 1 : 0)
            .send();

    }

    public static void hit(String ad_action, String posId, long adid, String ad_page, int ad_position,
        boolean is_download, boolean default_ad, boolean app_or_wx, int ad_type, String element_name,
        String extend5, long minus) {
        // Cap check as above; exposure, video_end and click always pass it.
        if (isLimit(ad_action)) return;
        int finalAd_type = ad_type;
        if (ad_type > 100000) {
            finalAd_type = ad_type / 100;
        }
        if (finalAd_type > 10000) {
            finalAd_type = finalAd_type / 10;
        }
        // element_name goes under the element_name key and extend5 under extend5, alongside minus
        // and default_ad.
        HitProperty.hit(EventName.AdData)
            .put(Key.adAction, ad_action)//事件
            .put(Key.posId, posId)//广告位ID
            .put(Key.adId, adid)//广告Id
            .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
            .put(Key.adPage, ad_page)//广告位所在页面
            .put(Key.adPosition, ad_position)//广告位位置
            .put(Key.downloadAd, is_download ? 1 : 0)//广告类型  下载类/列表类
            .put(Key.adType, finalAd_type)//广告来源类型
            .put(Key.elementName, element_name)
            .put(Key.extend5, extend5)
            .put(Key.minus, minus)
            .put(Key.defaultAd, default_ad ? 1 : 0)
            .send();

    }


    public static void hitClose(String ad_action, String posId, int ad_position,
                                String ad_page, int ad_type,
                                long minus, String num,String is_first_pony) {


    }

    /**
     * Shorthand that reports with Action.request. Neither hitReq form calls isLimit, so these
     * requests are not suppressed by the cap and do not add to AD_REPORT_COUNT.
     */
    public static void hitReq(String posId, int adid, String ad_page, int ad_type) {
        hitReq(Action.request, posId, adid, ad_page, ad_type);
    }

    /**
     * The request hit under a given action (the agent-1 manager names it).
     */
    public static void hitReq(String adAction, String posId, int adid, String ad_page, int ad_type) {
        // Any Exception from folding, the AdSdkManager lookup or building and sending the event is
        // caught and dropped, so it does not reach the caller.
        try {
            // Same folding of ad_type, e.g. 150000 becomes 1500.
            int finalAd_type = ad_type;
            if (ad_type > 100000) {
                finalAd_type = ad_type / 100;
            }
            if (finalAd_type > 10000) {
                finalAd_type = finalAd_type / 10;
            }
            HitProperty.hit(EventName.AdData)
                    .put(Key.adAction, adAction)//事件
                    .put(Key.posId, posId)//广告位ID
                    .put(Key.adId, adid)//广告Id
                    .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                    .put(Key.adPage, ad_page)//广告位所在页面
                    .put(Key.adPosition, "ad_position")//广告位位置
                    .put(Key.adType, finalAd_type)//广告来源类型
                    .send();
        }catch (Exception e){

        }
    }

    /**
     * Like hitReq but with the action fixed to requestItem. It also bypasses the report cap and
     * swallows any Exception.
     */
    public static void hitReqItem(String posId, int adid, String ad_page, int ad_type) {
        try {
            int finalAd_type = ad_type;
            if (ad_type > 100000) {
                finalAd_type = ad_type / 100;
            }
            if (finalAd_type > 10000) {
                finalAd_type = finalAd_type / 10;
            }
            HitProperty.hit(EventName.AdData)
                    .put(Key.adAction, Action.requestItem)//事件
                    .put(Key.posId, posId)//广告位ID
                    .put(Key.adId, adid)//广告Id
                    .put(Key._product, AdSdkManager.getInstance().getUserProperty().getProduct())//产品
                    .put(Key.adPage, ad_page)//广告位所在页面
                    .put(Key.adPosition, "ad_position")//广告位位置
                    .put(Key.adType, finalAd_type)//广告来源类型
                    .send();
        }catch (Exception e){

        }
    }

    /**
     * 请求次数达到上限后，只上报曝光、完播和点击
     *
     * @param ad_action
     * @return
     */
    private static boolean isLimit(String ad_action) {

        // Reads the persisted count, with 0 when nothing has been stored yet.
        int report_count = SharedPrefs.getInt("AD_REPORT_COUNT", 0);

        // Worked example with the default cap of 100. At count 99 a request passes and stores 100.
        // The next request finds 100 >= 100 and returns true before it can be counted, so the
        // stored value stops at the cap while exposure, video_end and click still go out.
        if (report_count >= getReportCount()) {
            if (!ad_action.equals(Action.exposure) && !ad_action.equals(Action.video_end) && !ad_action.equals(Action.click)) {
                return true;
            }

        }
        // Only request actions add to the count; every other action that passes leaves it
        // untouched.
        if (ad_action != null && ad_action.equals(Action.request)) {
            report_count += 1;
            SharedPrefs.edit().putInt("AD_REPORT_COUNT", report_count).apply();
        }
        return false;
    }

    /**
     * Fallback cap, used when no REPORT_NUM value is stored or the stored value is 0.
     */
    public static final int REPORT_COUNT = 100;

    /**
     * Returns the limit that isLimit and the inline check in the third hit overload compare
     * AD_REPORT_COUNT against.
     */
    public static int getReportCount() {
        // A stored 50 caps at 50, while null or 0 gives REPORT_COUNT. A negative value is returned
        // as is, and then any count is already at the cap. The cast on the next line needs the
        // stored object to be an Integer; another type makes it throw ClassCastException.
        if (KeyValueStore.getInstance().getValue("REPORT_NUM") == null) return REPORT_COUNT;
        int count = (Integer) KeyValueStore.getInstance().getValue("REPORT_NUM");
        if (count == 0) {
            return REPORT_COUNT;
        } else {
            return count;
        }
    }



    /**
     * Sends the V2_ACTION ad_request value, a string different from Action.request, with only the
     * ad id and position id from the config. It bypasses the report cap and adds no product or
     * page fields.
     */
    public static void v2HitAdRequest(BaseAdRequestConfig config) {
        HitProperty.hit(EventName.AdData)
                .put(Key.adAction, V2_ACTION.ad_request)
                .put(Key.adId, config.getAdid())
                .put(Key.posId, config.getPosId())
                .send();
    }


    //SDK打点业务
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

        /**
         * Annotation members here are only String constants, implicitly public static final, which
         * callers read as plain values. SOURCE retention keeps the annotation out of the class
         * file, while the constants stay usable.
         */
        String adNoShow = "ad_noshow";
        String open = "open";
        String bidReq = "bid_req";              //申请竞价
        String bidRsp = "bid_rsp";              //申请竞价成功
        String bidSucPrice = "bid_suc_price";        //竞价的价格
        String bidRspFal = "bid_rsp_fal";            //申请竞价失败
        String bidTimeout = "bid_time_out";            //申请竞价超时
        String ttbidRsp = "ttbid_rsp";
        String bidRspReq = "bid_rsp_req";
        String bid_remove_error = "bid_remove_error";  //过滤广告错误
        String flIf = "flIf";
        String sigInfo = "sigInfo";
        String segbidRsp = "segbid_rsp";
        String ks_bidf = "ks_bidf";
        String ks_bidp = "ks_bidp";
        String tt_er_up = "tt_er_up";
        String vvbidRsp = "vvbid_rsp";
        String bidErrGv = "bidErrGv";
        String ali_win = "ali_win";
        String ali_los2 = "ali_los2";
        String bd_vd_rpt = "bd_vd_rpt";
        String bd_rpt = "bd_rpt";
        String op_bidp = "op_bidp";

        String vivoComplete = "vivo_complete";
        String vivoCompleteClose = "vivo_complete_close";
        String sigmob_video_error = "sigmob_video_error";
        String oppo_req = "oppo_req";
        String oppo_play_error = "oppo_play_error";

        String oppo_video_error = "oppo_video_error";
        /**
         * request is the only action that isLimit and the third hit overload count toward
         * AD_REPORT_COUNT.
         */
        String request = "request";

        String replay = "replay";
        String click = "click";
        String close = "close";
        String download = "download";
        String error = "error";
        String install_finished = "install_finished";
        String request_error = "request_error";
        String download_finish = "download_finish";
        /**
         * exposure, video_end and click are the three actions still reported after the cap is
         * reached.
         */
        String exposure = "exposure";
        String reward = "reward";
        String skip = "skip";
        String timeover = "timeover";
        String install = "install";
        String download_failed = "download_failed";

        String video_start = "video_start";
        String video_end = "video_end";
        String fulCurLoadAd = "fulCurLoadAd";
        String reqSuccess = "reqSuccess";
        String reqAdEr = "reqAdEr";
        String rptAd = "rptAd";
        String bidIstReq = "bid_ist_req";
        String bidIstRsp = "bid_ist_rsp";
        String bidIstRspFal = "bid_ist_rsp_fal";
        String bidIstTimeout = "bid_ist_time_out";
        String bidIst_remove_error = "bid_ist_remove_error";
        String bidIstSucPrice = "bid_ist_suc_price";
        String bidIstRspReq = "bid_ist_rsp_req";

        String reqSuccessSdk = "req_success_sdk";
        String imageLoadFinish = "image_load_finish";
        String imageLoadFinishFail = "image_load_finish_fail";
        String splashLoadError = "splash_load_error";
        String uploadPermissionConfig = "upload_permission_config";
        String videoLoadFinish = "video_load_finish";
        String videoLoadFinishFail = "video_load_finish_fail";
        String splashPlanFinish = "splash_plan_finish";
        String lowReqRsp = "low_req_dadi";
        String istSuc = "istSuc";
        String fileSize="file_size";

        String videoRequestCount = "video_request_count";
        String videoRequestPlanSuccess = "video_request_plan_success";
        String videoRequestPlanFail = "video_request_plan_fail";

        String splashRequestPlanSuccess = "splash_request_plan_success";
        String splashLoadFinish = "splash_load_finish";
        String splashRequestPlanFail = "splash_request_plan_fail";
        String splashShowTime = "splash_show_time";
        String splashRequestPlanCount = "splash_request_plan_count";

        String insertExposureAdFromCache = "insert_exposure_ad_from_cache";
        String insertExposureAdFromSDK = "insert_exposure_ad_from_SDK";

        String splashExposureAdFromCache = "splash_exposure_ad_from_cache";
        String splashExposureAdFromSDK = "splash_exposure_ad_from_SDK";

        String download_not_install = "download_not_install";

        String debugReqEnv = "debugReqEnv";

        String configCacheSplashIsLoading = "config_cache_splash_is_loading";
        String configCacheImageLoadFinishSuccess = "config_cache_image_load_finish_Success";

        /**
         * Action used by hitReqItem; it is not counted toward the cap.
         */
        String requestItem = "requestItem";

        String bannerExposureAdFromCache = "banner_exposure_ad_from_cache";
        String bannerExposureAdFromSDK = "banner_exposure_ad_from_SDK";

        String videoExposureAdFromCache = "video_exposure_ad_from_cache";
        String videoExposureAdFromSDK = "video_exposure_ad_from_SDK";

        String imageExposureAdFromCache = "image_exposure_ad_from_cache";
        String imageExposureAdFromSDK = "image_exposure_ad_from_SDK";

        String splashAdRequestFail = "splash_ad_request_fail";
        String splashAdRequestSuccess = "splash_ad_request_success";
        String splashAdRequestSuccessLoader = "splash_ad_request_success_loader";

        String splashLoadNoCacheFail = "splash_load_no_cache_fail";
        String splashLoadNoCacheFailLoader = "splash_load_no_cache_fail_loader";
        String splashLoadNoCacheSuccess = "splash_load_no_cache_success";
        String splashLoadSuccessCache = "splash_load_success_cache";
        String splashLoadWait = "splash_load_wait";
        String splashLoadWaitSuccess = "splash_load_wait_success";
        String splashLoadFailCache = "splash_load_fail_cache";

        String splashCacheFinish = "splash_cache_finish";
        String imageCacheFinish = "image_cache_finish";
        String videoCacheFinish =  "video_cache_finish";
        String fullScreenCacheFinish = "full_screen_cache_finish";

        String issueConfigParam = "issue_config_param";
        String discardRun = "discard_run";

        String cacheLoadTimeOver = "cache_load_time_over";
        String cacheLoadAgain = "cache_load_again";
    }


    /**
     * Property names that the hit methods put into events. Several differ from their Java names,
     * for example posId sends pos_id and downloadAd sends is_download.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String reason = "reason";
        String posId = "pos_id";
        String minus = "minus";
        String adId = "ad_id";
        String defaultAd = "default_ad";
        String adType = "ad_type";
        String downloadAd = "is_download";
        String adPage = "ad_page";
        String adAction = "ad_action";
        String adPosition = "ad_position";
        String elementName = "element_name";
        String elementPage = "element_page";
        String extend1="extend1";
        String extend2="extend2";
        String extend3="extend3";
        String extend4="extend4";
        String extend5="extend5";
        String extend6="extend6";
        String extend7="extend7";
        String extend8="extend8";

        String elementUri = "element_uri";
        String _pageUrl = "page_url";
        String pageName = "page_name";
        String latest_search_keyword = "$latest_search_keyword";

        /**
         * Keys for app, device and user fields. Of these, only _product is put by the methods in
         * this class.
         */
        String source = "source";
        String _channel = "channel";//   channel 为渠道
        String _product = "product";//产品
        String _appId = "appId";
        String _userId = "userId";
        String _os = "os";
        String _mac = "mac";
        String _imei = "imei";
        String _anonymous = "anonymous";
        String _oaid = "oaid";
        String _osVersion = "os_version";
        String _sdkVersion = "sdk_version";
        String _appVersion = "app_version";
        String _vestPackage = "vest_packge";
        String _timestampClient = "timestampClient";
        String _filterRegion = "filterRegion";
        String _network_type = "network_type";
        String _screen_width = "screen_width";
        String _screen_height = "screen_height";
        String _androidId = "android_id";
    }

    /**
     * Event names. Every send in this class and in the RxJava error handler installed by
     * UserProperty uses AdData.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {

        String AdLoad = "AdLoad";
        String AdData = "AdData";
        String AppData = "AppData";
        String reloadVersion = "reloadVersion";

        String showSetRealPrice = "showSetRealPrice";

    }


    /**
     * Action values for the v2 path. Several share their strings with Action, such as click,
     * exposure and video_load_finish, so the sent value alone does not tell which table supplied
     * it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface V2_ACTION {
        String video_load_finish = "video_load_finish";
        String video_load_finish_fail = "video_load_finish_fail";
        String ad_request = "ad_request";
        String click = "click";
        String close = "close";
        String exposure = "exposure";
        String reward = "reward";
        String skip = "skip";
        String cocos_video_request = "cocos_video_request";
    }

}
