/*
 * Holds app-wide ad settings in a lazily created singleton, starts several ad network SDKs, and
 * routes ad load requests by type code. The host calls init2 first: it stores the Application,
 * keys and debug flag, sets up preferences and creates the reward notification channel. The
 * per-network init methods read application, appName, enableLog and userProperty. Preference
 * values can override the TT, GDT and Kuaishou appIds, or skip the GDT and Kuaishou init. The load
 * methods fold six- and five-digit type codes down to four digits, and a switch then picks a
 * dispatcher or a network-specific ad class; codes that match no case are reported to the listener
 * as a failure.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.core.utils.LogStatus;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATUserDeviceInfo;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.CAdDataGdtTemplate;
import com.meltezo.adv2.model.CAdDataTTInteraction;
import com.meltezo.adv2.model.Insert.CAdDataBDInsert;
import com.meltezo.adv2.model.Insert.CAdDataKSInterstitical;
import com.meltezo.adv2.model.banner.CAdDataGdtBanner;
import com.meltezo.adv2.model.banner.CAdDataTTBanner;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.adv2.model.splash.CAdDataGdtSplash;
import com.meltezo.adv2.model.splash.CAdDataKsSplash;
import com.meltezo.adv2.model.video.CAdDataGDTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdDataTTFullScreenVideoInteraction;
import com.meltezo.adv2.model.video.CAdVideoKsFull;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.debug.AdLog;
import app.debug.SharedPrefs;
import context.AppContextHolder;
import common.KeyValueStore;
import constants.AdConstants;
import app.dispatch.AdDispatcher;
import report.FailureReporter;
import app.util4.ActivityStack;
import app.util4.StringUtils;

import java.util.List;

/**
 * 广告SDK管理器，负责各平台SDK的初始化和广告加载。
 */
public class AdSdkManager {

    /**
     * Source of device identifiers for the ad SDKs. It stays null until setUserProperty runs, and
     * the custom controllers below return an empty string while it is null.
     */
    private UserProperty userProperty;
    private Application application;
    private String accessKey;
    private int appId;
    private String appName;
    private String appVersion;
    /**
     * Starts as true; in this class it is only written by setCanExposure and read by
     * getCanExposure.
     */
    private boolean canExposure = true;
    private boolean sdkDebug;
    /**
     * Static cold-boot flags that default to false. markColdBoot sets all of them to true
     * together, and nothing in this class sets them back to false.
     */
    public static boolean coldBootCatch;
    public static boolean coldBootClass;
    public static boolean coldBootConst;
    public static boolean coldBootDefault;
    public static boolean coldBootFinal;
    public static boolean coldBootImport;
    public static boolean coldBootNative;
    public static boolean coldBootPublic;
    public static boolean coldBootReturn;
    public static boolean coldBootStatic;
    public static boolean coldBootSuper;
    public static boolean coldBootSwitch;
    public static boolean coldBootThrow;
    public static boolean coldBootThrows;
    public static boolean coldBootWhile;
    public static boolean coldBootInsert;
    public static boolean coldBootSplash;
    public static boolean coldBootVideo;
    /**
     * Each SDK builder reads this when it is built, so setEnableLog must run before an init method
     * for that SDK to pick up the value.
     */
    boolean enableLog;
    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so
     * INSTANCE is created once and lazily without explicit locking.
     */
    private static final class InstanceHolder {
        private static final AdSdkManager INSTANCE = new AdSdkManager();

        static AdSdkManager getInstance() {
            return INSTANCE;
        }
    }
    public static AdSdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 上报 Cocos 错误信息及扩展字段到统计平台。
     *
     * @param errMsg 错误描述
     * @param extra  扩展信息
     */
    public static void reportCocosError(String errMsg, String extra) {
        try {
            // Any exception while building or sending the hit is caught and logged, so a reporting
            // failure never reaches the caller.
            HitProperty.hit("AdData").
                    put("ad_action", "cosEr").
                    put("extend1", errMsg).
                    put("extend2", extra).
                    send();
        } catch (Exception e) {
            AdLog.log("cocos error 上报异常" + e.getMessage());
        }
    }

    /**
     * 开启单一模式，私有化构造
     */
    private AdSdkManager(){}

    /**
     * 获取SDK版本号
     * @return
     */
    public String getSdkVersion() {
        // Fixed string; it does not come from build settings.
        return "20.0.0.0.0.9";
    }

    /**
     * 初始化接口调用
     *
     * @param application Application
     * @param accessKey   accessKey
     * @param appId       应用ID
     * @param appName     应用名称
     * @param isDubug     是否为调试模式
     */
    public void init2(final Application application,
                     String accessKey, int appId, String appName, boolean isDubug) {
        // Must run before createRewardChannel and the SDK init methods, because they dereference
        // application.
        this.application = application;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appName = appName;
        this.appVersion = ActivityStack.getVersionName(application);
        this.sdkDebug = isDubug;
        // Opens the "adv2" preference store before the init methods read the appId overrides and
        // open switches from it.
        SharedPrefs.init(application, "adv2");
        createRewardChannel();
    }

    public void setCanExposure(boolean canExposure) {
        this.canExposure = canExposure;
    }

    public boolean getCanExposure() {
        return canExposure;
    }

    public boolean getSdkDebug() {
        return sdkDebug;
    }

    /**
     * 开启日志，默认关闭日志
     *
     * @param enableLog 是否开启日志，true 开启日志，false 不开启日志
     */
    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        // Copies the flag into the static AdLog switch and the FailureReporter, so logging changes
        // at once for every caller.
        AdLog.debugEnabled = enableLog;
        FailureReporter.setEnabled(enableLog);
    }

    public void setUserProperty(UserProperty userProperty){
        this.userProperty = userProperty;
        // A property that has the cold-boot mark also turns on every static cold-boot flag.
        markColdBoot(userProperty);
    }

    /**
     * 记录用户冷启动标识
     *
     * @param prop 用户属性
     */
    private void markColdBoot(UserProperty prop) {
        // A null or non-cold-boot property leaves the flags as they were. A later non-cold-boot
        // property therefore does not clear flags set earlier.
        if (prop == null || !prop.isColdBoot()) {
            return;
        }
        coldBootCatch = true;
        coldBootClass = true;
        coldBootConst = true;
        coldBootFinal = true;
        coldBootSuper = true;
        coldBootThrow = true;
        coldBootWhile = true;
        coldBootImport = true;
        coldBootNative = true;
        coldBootPublic = true;
        coldBootReturn = true;
        coldBootStatic = true;
        coldBootSwitch = true;
        coldBootThrows = true;
        coldBootDefault = true;
        coldBootInsert = true;
        coldBootSplash = true;
        coldBootVideo = true;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Preference key whose non-empty value replaces the TT appId passed in.
     */
    private static final String APPID_TT = "APPID_TT";

    /**
     * 初始化穿山甲SDK
     *
     * @param appId
     */
    public void setTtAppId(String appId) {
        //在这里覆写穿山甲的appId
        String overrwite = SharedPrefs.getString(APPID_TT);
        // Example: the caller passes "A" and the store holds "B"; both are logged and the SDK is
        // initialized with "B". An empty stored value keeps "A".
        if (StringUtils.isNotEmpty(overrwite)) {
            AdLog.log("上层业务赋值了头条穿山甲appId，API值=" + appId + ", 使用覆写后的值=" + overrwite);
            appId = overrwite;
        }

        // getDevOaid reads userProperty each time it is called, so a property set after this init
        // is still seen.
        TTCustomController ttCustomController = new TTCustomController() {
            @Override
            public String getDevOaid() {
                return userProperty == null ? "" : userProperty.getOaid();
            }
        };

        // enableLog and appName are captured here, at build time; later changes do not reach this
        // config.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(enableLog)
                .directDownloadNetworkType(4, 3, 5, 6)
                .supportMultiProcess(false)
                .customController(ttCustomController);

        TTAdSdk.Callback callback = new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                AdLog.log("adSdk **** " + "tt init fail");
            }

            @Override
            public void success() {
                AdLog.log("adSdk **** " + "tt init success：");
            }
        };
        // init must come before start. The callback only logs, so a failed start does not reach
        // the caller.
        TTAdSdk.init(application, builder.build());
        TTAdSdk.start(callback);

        // Logs the appId in effect, which is the override if one was applied.
        AdLog.log(appId + " tt sdk version: " + TTAdSdk.getAdManager().getSDKVersion());
    }

    private static final String APPID_GDT = "APPID_GDT";

    /**
     * 初始化广点通SDK
     *
     * @param appId
     */
    public void setGdtAppId(String appId) {
        //是否允许初始化
        boolean is_open_gdt = SharedPrefs.getBoolean("IS_OPEN_GDT",true);
        // The default is true, so a missing key lets init go ahead; only a stored false skips GDT
        // entirely.
        if (!is_open_gdt){
            AdLog.log("允许[广点通Sdk]初始化: " + false);
            return;
        }

        //在这里覆写广点通的appId
        String overrwite = SharedPrefs.getString(APPID_GDT);
        if (StringUtils.isNotEmpty(overrwite)) {
            AdLog.log("上层业务赋值了广点通appId，接口值=" + appId + ", 使用覆写后的值=" + overrwite);
            appId = overrwite;
        }
        // Initializes without starting, then starts with a listener. A start failure is sent as an
        // AdLoad hit carrying the exception message, and success does nothing.
        GDTAdSdk.initWithoutStart(application, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {

            }

            @Override
            public void onStartFailed(Exception e) {
                HitProperty.hit("AdLoad").put("ad_action", "AdLoad").put("extend1",e.getMessage()).send();
            }
        });
        AdLog.log(appId + " gdt sdk version: " + SDKStatus.getSDKVersion());

    }

    private static final String APPID_KS = "APPID_KS";

    /**
     * 初始化快手SDK
     *
     * @param appId
     */
    public void setKsAppId(String appId) {
        //是否允许初始化
        boolean is_open_ks = SharedPrefs.getBoolean("IS_OPEN_KS",true);
        // Same switch rule as GDT: only an explicit stored false for IS_OPEN_KS skips Kuaishou
        // init.
        if (!is_open_ks){
            AdLog.log("允许[快手sdk]初始化: " + false);
            return;
        }

        //在这里覆写快手的appId
        String overrwite = SharedPrefs.getString(APPID_KS);
        if (StringUtils.isNotEmpty(overrwite)) {
            AdLog.log("上层业务赋值了广点通appId，接口值=" + appId + ", 使用覆写后的值=" + overrwite);
            appId = overrwite;
        }

        SdkConfig.Builder builder = new SdkConfig.Builder()
                .appId(appId)
                .appName(appName)
                .showNotification(true)
                .debug(enableLog)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int i, String s) {
                        AdLog.log("adSdk "+"快手广告初始化失败" + i + " msg : "+ s);
                    }

                    @Override
                    public void onSuccess() {
                        AdLog.log("adSdk "+"快手start");
                        // KsAdSDK.start is called only from the success callback, so start always
                        // waits for init to succeed.
                        KsAdSDK.start();
                    }
                });

        KsAdSDK.init(application, builder.build());
        AdLog.log(appId + " ks sdk version: " + KsAdSDK.getSDKVersion());
    }


    public void initOppo(String appId) {
        // No preference override or open switch applies to Oppo. Any exception from building the
        // params or from init is caught and only its message is logged.
        try {
            InitParams params = new InitParams.Builder().setDebug(enableLog).build();
            MobAdManager.getInstance().init(application, appId, params, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdLog.log("adSdk oppo " + "IInitListener onSuccess");
                }

                @Override
                public void onFailed(String msg) {
                    AdLog.log("adSdk oppo " + "IInitListener onFailed" + msg);
                }
            });
            AdLog.log(appId + " oppo sdk version: " + MobAdManager.getInstance().getSdkVerName());
        } catch (Exception e) {
            AdLog.log("" + e.getMessage());
        }
    }

    public void initVivo(Application application, String appId) {
        try {
            // The IMEI is read from userProperty on every call, with an empty string when it is
            // null. The permission callbacks all return true and getLocation returns null.
            VCustomController customController = new VCustomController() {
                @Override
                public String getImei() {
                    return userProperty == null ? "" : userProperty.getImei();
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return true;
                }

                @Override
                public boolean isCanUseLocation() {
                    return true;
                }

                @Override
                public VLocation getLocation() {
                    return null;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return true;
                }
            };

            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(appId)//流量方媒体id
                    .setDebug(enableLog)//是否开启日志打印
                    .setCustomController(customController)
                    .build();
            VivoAdManager.getInstance().init(application, config, new VInitCallback() {
                @Override
                public void suceess() {
                    AdLog.log("SDKInit suceess");
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    AdLog.log("SDKInitfailed: " + vivoAdError.toString());
                }
            });
        } catch (Exception e) {
            // Logs the wrapped cause when there is one, and otherwise the exception itself.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            AdLog.log("adSdk vivo " + cause.getMessage());
        }

    }

    /**
     * 初始化Taku SDK
     *
     * @param appId
     * @param ATSDKAppKey
     */
    public void initTaku(String appId, String ATSDKAppKey, List<BidConfigObj> bidConfigObjList) {
        // A null or empty list skips this loop. For each non-null entry whose ad type passes
        // AdVideoUtils.isTakuType on its string form and whose posId is non-empty, ADX network
        // mode is opened for that posId. This loop runs before ATSDK.init.
        if (bidConfigObjList != null && !bidConfigObjList.isEmpty()) {
            for (BidConfigObj bidConfigObj : bidConfigObjList) {
                if (bidConfigObj != null && bidConfigObj.getAdType() != null
                        && AdVideoUtils.isTakuType(bidConfigObj.getAdType() + "")) {
                    if (!TextUtils.isEmpty(bidConfigObj.getPosId())) {
                        AdLog.log("openAdxNetworkMode: " + bidConfigObj.getPosId());
                        ATAdxSetting.getInstance().openAdxNetworkMode(bidConfigObj.getPosId());
                    }
                }
            }
        }
        // Unlike the TT and Vivo controllers, the OAID is copied once at this point. A
        // userProperty set after initTaku does not reach Taku, and with no property no device info
        // is set.
        if (userProperty != null) {
            //添加自定义参数 OAID
            ATUserDeviceInfo userDeviceInfo = new ATUserDeviceInfo();
            userDeviceInfo.setDevOaid(userProperty.getOaid());
            ATSDK.setATUserDeviceInfo(userDeviceInfo);
        }
        // Runs in order: init with the app id and key, then the log switch, then start.
        ATSDK.init(application, appId, ATSDKAppKey);
        ATSDK.setNetworkLogDebug(enableLog);
        ATSDK.start();
        AdLog.log(appId + " taku sdk version: " + ATSDK.getSDKVersionName());
    }

    /**
     * 创建reward通知渠道
     */
    public void createRewardChannel() {
        // The channel is created only when no channel with id "reward" exists, so repeated calls,
        // including repeated init2, do nothing further.
        NotificationManager mNotificationManager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        //检测是否存在相应id的通知
        if(mNotificationManager.getNotificationChannel("reward") == null) {
            CharSequence name = "奖励发放";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("reward", name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 加载广告
     *
     * @param activity Activity
     * @param builder  广告请求参数
     * @param listener 广告回调
     */
    public void loadAd2(Activity activity,BaseAdRequestConfig builder, AdCallBack listener) {
        // A null config throws. A null activity is not thrown; it is reported through the
        // listener, or silently ignored when the listener is null too.
        if (builder == null) {
            throw new NullPointerException("config can not be null");
        }
        if (activity == null) {
            if (listener != null) {
                listener.onAdFail("request activity is null");
            }
            return;
        }
        // Normalizes the type code to four digits. For example, 105701 becomes 1057; 10571 becomes
        // 1057; and 1057000 becomes 10570, then 1057. The value 105700 divided by 100 is 1057,
        // which is not above 10000 and stays as it is.
        int adType = builder.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }

        switch (adType) {
            case 1014:
                // Native ads go through the shared dispatcher. The other cases build a
                // network-specific object that this method does not keep.
                AdDispatcher.getInstance().loadNativeAd(activity, builder, listener);
                break;
            case 1057:
                //广点通的模板广告位
                new CAdDataGdtTemplate(activity, builder, listener);
                break;
            case 1081:
                //头条的插屏广告
                new CAdDataTTInteraction(activity, builder, listener);
                break;
            case 1087:
                //快手的插屏广告
                new CAdDataKSInterstitical(activity, builder, listener);
                break;
            // Codes 1087 and 1187 both map to the same Kuaishou interstitial class.
            case 1187:
                //快手的插屏广告
                new CAdDataKSInterstitical(activity, builder, listener);
                break;
            case 1067:
                new CAdDataTTBanner(activity, builder, listener);
                break;
            case 1068:
                new CAdDataGdtBanner(activity, builder, listener);
                break;
            case 1101:
                new CAdDataBDInsert(activity, builder, listener);
                break;
            default:
                if (listener != null) {
                    // The message shows the raw type from the config, not the normalized code.
                    listener.onAdFail("adType:" + builder.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 加载开屏广告
     *
     * @param activity Activity
     * @param builder  广告请求参数
     * @param listener 广告回调
     */
    public void loadSplash(Activity activity, BaseAdRequestConfig builder, AdCallBack listener) {
        loadSplashWithHit(true,activity,builder,listener);
    }

    /**
     * 加载开屏广告
     * @param needItemReq 是否需要上报请求量
     * @param activity Activity
     * @param builder  广告请求参数
     * @param listener 广告回调
     */
    public void loadSplashWithHit(boolean needItemReq, Activity activity, BaseAdRequestConfig builder, AdCallBack listener) {
        // The request hit is sent before the type is checked, so unmatched types are still
        // counted. needItemReq selects hitReqItem over hitReq.
        if (needItemReq) {
            SdkHit.hitReqItem(builder.getPosId(), builder.getAdid(), builder.getAdPage(), builder.getAdType());
        } else {
            SdkHit.hitReq(builder.getPosId(), builder.getAdid(), builder.getAdPage(), builder.getAdType());
        }

        // Uses the same four-digit folding as loadAd2. For example, 100101 becomes 1001 and goes
        // to the dispatcher.
        int adType = builder.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }

        switch (adType) {
            case 1001:
                //开屏广告
                AdDispatcher.getInstance().loadSplashAd(builder, listener);
                break;
            case 1006:
                //广点通的开屏广告位
                new CAdDataGdtSplash(activity, builder, listener);
                break;
            case 1071:
                //快手的开屏广告位
                new CAdDataKsSplash(builder, listener);
                break;
            default:
                if (listener != null) {
                    listener.onAdFail("adType:" + builder.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 加载全屏视频广告(插全)
     *
     * @param activity Activity
     * @param builder  广告请求参数
     * @param listener 广告回调
     */
    public void loadFullScreenVideo(Activity activity, final BaseAdRequestConfig builder, AdCallBack listener) {
        // Only the activity is checked here; builder is dereferenced below without a check.
        if (activity == null) {
            if (listener != null) {
                listener.onAdFail("loadFullScreenVideo activity is null " + activity);
            }
            return;
        }

        //获取是否为第一次加载广告的标志
        if (!KeyValueStore.getInstance().containsKey("firstFullScreenAdRequestFlag")) {
            KeyValueStore.getInstance().put("firstFullScreenAdRequestFlag", Boolean.TRUE);
        }

        // Same folding: for example, 10831 becomes 1083 and selects the TT full-screen case.
        int adType = builder.getAdType();
        if (adType > 100000) {
            adType = adType / 100;
        }
        if (adType > 10000) {
            adType = adType / 10;
        }

        switch (adType) {
            case 1083:
                //头条全屏广告
                new CAdDataTTFullScreenVideoInteraction(activity, builder, false, listener).loadAd();
                break;
            case 1019:
                //快手全屏广告
                new CAdVideoKsFull(builder, false, listener).loadAd();
                break;
            case 1084:
                //广点通全屏广告
                new CAdDataGDTFullScreenVideoInteraction(activity, builder, false, listener).loadAd();
                break;
            default:
                if (listener != null) {
                    // Reports both the normalized code and the raw config type, so the folding
                    // result can be checked in logs.
                    listener.onAdFail("fullscreen type:" + adType + " adType:" + builder.getAdType() + " not found in this method");
                }
                break;
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param activity Activity
     * @param builder  广告请求参数
     * @param listener 广告回调
     */
    public void loadRewardVideo2(Activity activity, BaseAdRequestConfig builder, AdCallBack listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onAdFail("loadRewardVideo activity is null " + activity);
            }
            return;
        }

        //获取是否为第一次加载广告的标志
        if (!KeyValueStore.getInstance().containsKey("firstAdRequestFlag")) {
            KeyValueStore.getInstance().put("firstAdRequestFlag", Boolean.TRUE);
        }
        // Reward video skips the type switch; the bidding dispatcher receives the request as it
        // is.
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, builder, listener);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void initTanx(String appId, String accessKey) {
        // App name, OAID and debug come from AdConstants, not from this manager's fields. The
        // accessKey parameter shadows the field of the same name.
        TanxConfig tanxConfig = new TanxConfig.Builder()
                .appName(AdConstants.appName)
                .appId(appId)
                .appKey(accessKey)
                .oaid(AdConstants.oaid)
                .oaidSwitch(true)
                .idAllSwitch(true)
                .debug(AdConstants.isDebug)
                .logStatus(LogStatus.LOG_ALL_CLOSE) //关闭所有日志
                .netDebug(false) //网络打印日志
                .setEnableSensor(false)// 是否开启重力感应参数
                .build();

        // The context comes from AppContextHolder rather than the stored application, so this
        // method does not read anything init2 sets.
        TanxSdk.init(AppContextHolder.getContext(), tanxConfig, new TanxInitListener() {
            @Override
            public void succ() {
                // A null core manager gives an empty version string instead of a crash in the log
                // line.
                ITanxCoreManager coreManager = TanxSdk.getSDKManager();
                AdLog.log("[sdk]Tanx InitListener ok, version="+
                        (coreManager == null ? "" : coreManager.getSDKVersion()));

            }

            @Override
            public void error(int code, String desc) {
                // An init error is only logged through AdLog.error; the caller is not told.
                AdLog.error("[sdk]Tanx InitListener error:" + desc);
            }
        });
    }
}
