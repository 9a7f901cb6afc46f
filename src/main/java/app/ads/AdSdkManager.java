/*
 * Holds the app identity, user properties and exposure and log switches for the ad layer, starts
 * each third-party ad SDK, and sends ad load requests to per-network loader classes. init must run
 * first. It stores the Application that the SDK starters, the reward notification channel and the
 * permission upload all read, and it points SharedPrefs at the "adv1" store, from which the KS,
 * GDT and TT starters take stored app id overrides. setUserProperty supplies the OAID and IMEI
 * that the SDK controllers read, and it starts a background permission report. Each load method
 * logs a request hit, shortens the numeric ad type to a base code and picks a loader by that code.
 */
package app.ads;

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

import java.util.List;

import app.AdVideoUtils;
import app.debug.AdLog;
import app.debug.SharedPrefs;
import context.AppContextHolder;
import common.KeyValueStore;
import app.dispatch.AdDispatcher;
import constants.AdConstants;
import report.FailureReporter;
import app.util4.ActivityStack;
import app.util4.PermissionChecker;
import app.util4.StringUtils;

/**
 * <p>======================================================================
 * <p>
 * <p>
 * <p>广告SDK管理类
 * <p>
 * <p>======================================================================
 */
public class AdSdkManager {
    /**
     * Set by init and read by most SDK starters, the reward channel and the permission upload;
     * until init runs it is null, so those calls have no context to pass.
     */
    public Application application;
    /**
     * Read once, as the debug flag, by each SDK starter at the moment it runs, so setEnableLog
     * must come before a starter for that SDK to pick the value up.
     */
    public boolean logEnabled;
    public String accessKey;
    /**
     * Kept as an int and also passed unchanged to app.AdSdkManager.init2.
     */
    public int appId;
    public String appName;
    public String appVersion;
    /**
     * Becomes true once init has run and is never set back to false in this class.
     */
    public boolean initialized;
    /**
     * Source of the OAID given to Taku and TT and of the IMEI given to Vivo; it stays null until
     * setUserProperty is called, and the getters fall back to an empty string in that case.
     */
    public UserProperty userProperty;
    /**
     * Starts true; isCanExposure also requires the matching flag on app.AdSdkManager, so both must
     * be true.
     */
    public boolean canExposure = true;

    /**
     * These static flags start false. This class only sets them to true, all together, in
     * updateColdBootFlags, and never sets them back to false.
     */
    public static boolean coldBootCatchFlag;

    public static boolean coldBootClassFlag;

    public static boolean coldBootConstFlag;

    public static boolean coldBootFinalFlag;

    public static boolean coldBootSuperFlag;

    public static boolean coldBootThrowFlag;

    public static boolean coldBootWhileFlag;

    public static boolean coldBootImportFlag;

    public static boolean coldBootNativeFlag;

    public static boolean coldBootPublicFlag;

    public static boolean coldBootReturnFlag;

    public static boolean coldBootStaticFlag;

    public static boolean coldBootSwitchFlag;

    public static boolean coldBootThrowsFlag;

    public static boolean coldBootDefaultFlag;

    /**
     * Always returns the same instance, SingletonHolder.INSTANCE.
     */
    public static AdSdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Static accessor that the anonymous SDK controllers use to read the field from their
     * enclosing instance each time the SDK asks.
     */
    public static UserProperty userPropertyOf(AdSdkManager manager) {
        return manager.userProperty;
    }

    /**
     * Static accessor that the permission upload thread uses to pass the enclosing instance's
     * Application to PermissionChecker.
     */
    public static Application applicationOf(AdSdkManager manager) {
        return manager.application;
    }

    /**
     * Holder idiom: the JVM runs the static initialiser of INSTANCE once, on the first access to
     * this class, so the instance is created lazily and class initialisation keeps that creation
     * thread-safe.
     */
    public abstract static class SingletonHolder {
        public static final AdSdkManager INSTANCE = new AdSdkManager();

        public static AdSdkManager getInstance() {
            return INSTANCE;
        }
    }

    public AdSdkManager() {
    }

    /**
     * Returns true only when this instance's canExposure and the other manager's exposure flag are
     * both true. For example, with canExposure = true and the other flag false, the result is
     * false.
     */
    public boolean isCanExposure() {
        // The ad layer sets the exposure flag (ad config, user strategy) on app.AdSdkManager.
        return canExposure && app.AdSdkManager.getInstance().getCanExposure();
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

    public String getSdkVersion() {
        return "10.0.0.0.0.9";
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * Uses application, so it only works after init has set that field. NotificationChannel and
     * getNotificationChannel need API level 26 or higher.
     */
    public void createRewardNotificationChannel() {
        // 获取 NotificationManager
        NotificationManager notificationManager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // 奖励通知渠道不存在时创建
        NotificationChannel channel = notificationManager.getNotificationChannel("reward");
        // getNotificationChannel returns null when no channel with id "reward" exists, so the
        // channel is created only on the first run and any settings the user has changed on an
        // existing channel are kept.
        if (channel == null) {
            // IMPORTANCE_HIGH lets reward notifications pop up as heads-up alerts. Once the
            // channel exists, its importance can no longer be changed from code.
            channel = new NotificationChannel("reward", "奖励发放", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    //初始化状态
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化快手广告聚合sdk
     * <p>
     * <p>======================================================================
     */
    public void setKsAppId(String ksAppId) {
        // Both the on/off switch and the app id override come from SharedPrefs; if no "IS_OPEN_KS"
        // value is stored, the switch defaults to on.
        boolean IS_OPEN_KS = SharedPrefs.getBoolean("IS_OPEN_KS", true);
        if (!IS_OPEN_KS) {
            AdLog.info("快手sdk未初始化");
            return;
        }
        // A non-empty stored "APPID_KS" replaces the argument, so a stored id takes precedence
        // over the one the caller passes.
        if (StringUtils.isNotEmpty(SharedPrefs.getString("APPID_KS"))) {
            ksAppId = SharedPrefs.getString("APPID_KS");
        }
        SdkConfig.Builder builder = new SdkConfig.Builder()
                .appId(ksAppId)
                .appName(appName)
                .showNotification(true)
                .debug(logEnabled)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        AdLog.info("adSdk " + "快手广告初始化失败" + code + " msg : " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        AdLog.info("adSdk " + "快手start");
                        // KsAdSDK.start is called only from the success callback, so the SDK
                        // starts only after init reports success; a failure is only logged.
                        KsAdSDK.start();
                    }
                });
        KsAdSDK.init(application, builder.build());
        // Runs right after init returns, without waiting for the callback, so this line does not
        // show whether init succeeded.
        AdLog.info(ksAppId + " ks sdk version: " + KsAdSDK.getSDKVersion());
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化广点通Sdk
     * <p>
     * <p>======================================================================
     */
    public void setGdtAppId(String gdtAppId) {

        // Same switch-then-override pattern as setKsAppId, using the "IS_OPEN_GDT" and "APPID_GDT"
        // keys.
        boolean IS_OPEN_GDT = SharedPrefs.getBoolean("IS_OPEN_GDT", true);
        if (!IS_OPEN_GDT) {
            AdLog.info("广点通Sdk未初始化");
            return;
        }
        if (StringUtils.isNotEmpty(SharedPrefs.getString("APPID_GDT"))) {
            gdtAppId = SharedPrefs.getString("APPID_GDT");
        }
        // Registers the app id without starting the SDK; the start call below then reports its
        // result asynchronously through the listener.
        GDTAdSdk.initWithoutStart(application, gdtAppId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {

            }

            @Override
            public void onStartFailed(Exception e) {
                // A failed start is reported as an "AdLoad" hit carrying the exception message in
                // extend1; a successful start does nothing here.
                HitProperty.hit("AdLoad")
                        .put("ad_action", "AdLoad")
                        .put("extend1", e.getMessage())
                        .send();
            }
        });
        AdLog.info(gdtAppId + " gdt sdk version: " + SDKStatus.getSDKVersion());
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化Tanx
     * <p>
     * <p>======================================================================
     */
    public void initTanx(String mediaId, String key) {
        // Reads its name, OAID and debug switch from AdConstants and its context from
        // AppContextHolder rather than from this manager's fields, so it does not depend on init
        // having run.
        TanxConfig config = new TanxConfig.Builder()
                .appName(AdConstants.appName)
                .appId(mediaId)
                .appKey(key)
                .oaid(AdConstants.oaid)
                .oaidSwitch(true)
                .idAllSwitch(true)
                .debug(AdConstants.isDebug)
                .logStatus(LogStatus.LOG_ALL_CLOSE)//关闭sdk内部详细日志
                .netDebug(false)//关闭sdk内部网络数据日志
                .setEnableSensor(false)//不允许获取陀螺仪数据
                .build();

        TanxSdk.init(AppContextHolder.getContext(), config, new TanxInitListener() {
            @Override
            public void succ() {
                // getSDKManager may return null even after success is reported, so the version
                // part of the log falls back to an empty string.
                ITanxCoreManager manager = TanxSdk.getSDKManager();
                AdLog.info("[sdk]Tanx InitListener ok, version="
                        + (manager == null ? "" : manager.getSDKVersion()));
            }

            @Override
            public void error(int code, String desc) {
                AdLog.error("[sdk]Tanx InitListener error:" + desc);
            }
        });
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化Vivo
     * <p>
     * <p>======================================================================
     */
    public void initVivo(Application application, String appId) {
        // The application parameter shadows the field, so Vivo gets whatever Application the
        // caller passes, not the one stored by init.
        try {
            // 开发者自定义API
            VCustomController vCustomController = new VCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    //允许读取手机信息
                    return true;
                }

                @Override
                public String getImei() {
                    //返回用户属性中的IMEI
                    return userPropertyOf(AdSdkManager.this) == null ? "" : userPropertyOf(AdSdkManager.this).getImei();
                }

                @Override
                public boolean isCanUseLocation() {
                    //允许SDK获取定位信息
                    return true;
                }

                @Override
                public VLocation getLocation() {
                    //不传递定位信息
                    return null;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    //允许读写存储空间
                    return true;
                }
            };
            VAdConfig adConfig = new VAdConfig.Builder()
                    .setMediaId(appId)
                    .setDebug(logEnabled)
                    .setCustomController(vCustomController)
                    .build();
            VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
                @Override
                public void suceess() {
                    // 广告SDK初始化成功
                    AdLog.info("SDKInit suceess");
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    // 广告SDK初始化失败回调
                    AdLog.info("SDKInitfailed: " + vivoAdError.toString());
                }
            });

        } catch (Exception e) {
            // Logs the message of the cause when there is one, otherwise the exception's own
            // message; the exception is not rethrown, so a failed setup leaves the caller unaware.
            AdLog.info("adSdk vivo " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        }
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化Oppo
     * <p>
     * <p>======================================================================
     */
    public void initOppo(String appId) {
        try {
            InitParams initParams = new InitParams.Builder()
                    .setDebug(logEnabled)
                    .build();
            // Registers with the application field set by init and reports the result through the
            // listener.
            MobAdManager.getInstance().init(application, appId, initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdLog.info("adSdk oppo IInitListener onSuccess");

                }

                @Override
                public void onFailed(String s) {
                    AdLog.info("adSdk oppo IInitListener onFailed" + s);

                }
            });
            // Logs the version right after init is called, without waiting for the listener, so
            // this line does not show whether init succeeded.
            AdLog.info(appId + " oppo sdk version: " + MobAdManager.getInstance().getSdkVerName());
        } catch (Exception e) {
            // Any exception from building the params or from init is only logged.
            AdLog.info("" + e.getMessage());
        }

    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化Taku聚合sdk
     * <p>
     * <p>======================================================================
     */
    public void initTaku(String appId, String appKey, List<BidConfigObj> list) {
        // Runs before ATSDK.init. For each non-null config whose ad type, read as a string, passes
        // AdVideoUtils.isTakuType and whose position id is non-empty, ADX network mode is opened
        // for that position; null or empty lists skip this step.
        if (list != null && !list.isEmpty()) {
            for (BidConfigObj obj : list) {
                if (obj != null) {
                    if (obj.getAdType() != null && AdVideoUtils.isTakuType(obj.getAdType().toString())) {
                        if (!TextUtils.isEmpty(obj.getPosId())) {
                            AdLog.info("openAdxNetworkMode: " + obj.getPosId());
                            ATAdxSetting.getInstance().openAdxNetworkMode(obj.getPosId());
                        }
                    }
                }
            }
        }


        // The OAID is attached before ATSDK.init; if setUserProperty has not been called yet, no
        // device info is set at all.
        if (userProperty != null) {
            ATUserDeviceInfo userDeviceInfo = new ATUserDeviceInfo();
            userDeviceInfo.setDevOaid(userProperty.getOaid());
            ATSDK.setATUserDeviceInfo(userDeviceInfo);
        }

        // The order is init, then network logging, then start, so logEnabled must be set
        // beforehand to take effect on the network log.
        ATSDK.init(application, appId, appKey);
        ATSDK.setNetworkLogDebug(logEnabled);
        ATSDK.start();
        AdLog.info(appId + " taku sdk version: " + ATSDK.getSDKVersionName());
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化头条广告聚合sdk
     * <p>
     * <p>======================================================================
     */
    public void setTtAppId(String ttAppId) {
        // Only the stored "APPID_TT" override is checked; unlike the KS and GDT starters, no
        // on/off switch is read here.
        if (StringUtils.isNotEmpty(SharedPrefs.getString("APPID_TT"))) {
            ttAppId = SharedPrefs.getString("APPID_TT");
        }
        TTCustomController ttCustomController = new TTCustomController() {
            @Override
            public String getDevOaid() {
                // Evaluated when the SDK asks for the OAID, not when this method runs, so a user
                // property set after start is still seen; with no user property, an empty string
                // is returned.
                return userPropertyOf(AdSdkManager.this) == null ? "" : userPropertyOf(AdSdkManager.this).getOaid();
            }
        };
        TTAdSdk.Callback startCallback = new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdLog.info("adSdk **** tt init success：");
            }

            @Override
            public void fail(int i, String s) {
                AdLog.info("adSdk **** tt init fail");
            }
        };
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(ttAppId)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(logEnabled)
                .directDownloadNetworkType(4, 3, 5, 6)
                .supportMultiProcess(false)
                .customController(ttCustomController)
                .build());
        // start runs after init; its outcome arrives only through startCallback, which just logs
        // it.
        TTAdSdk.start(startCallback);
        AdLog.info(ttAppId + " tt sdk version: " + TTAdSdk.getAdManager().getSDKVersion());
    }

    /**
     * <p>======================================================================
     * <p>
     * <p>
     * 初始化AdSdk方法
     * <p>
     * <p>======================================================================
     *
     * @param application      Application
     * @param appName          应用名称
     */
    public void init(Application application, String accessKey, int appId, String appName, boolean enableDebugMode) {
        // These fields are set before anything else so that the calls below, and the SDK starters
        // run later, can read them.
        this.application = application;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appName = appName;
        this.appVersion = ActivityStack.getVersionName(application);
        // The stored state records that init has run.
        this.initialized = true;
        // The ad layer both agents share (com.meltezo.adv2) reads its app, key and user from
        // app.AdSdkManager, so agent 1 starts that too (its prefs are replaced by "adv1" below).
        app.AdSdkManager.getInstance().init2(application, accessKey, appId, appName, enableDebugMode);
        // Runs after init2, so the "adv1" store is the one in effect for the SharedPrefs lookups
        // in the SDK starters.
        SharedPrefs.init(application, "adv1");
        // Placed last, after application has been assigned, because the channel setup reads that
        // field.
        createRewardNotificationChannel();
    }

    public void setUserProperty(UserProperty userProperty) {
        // Stored here and on app.AdSdkManager so that both managers hand out the same user
        // property; passing null clears it in both places.
        this.userProperty = userProperty;
        app.AdSdkManager.getInstance().setUserProperty(userProperty);
        // Every call ends with a new permission upload thread, whether or not the property is a
        // cold boot.
        updateColdBootFlags(userProperty);
    }

    public final void updateColdBootFlags(UserProperty userProperty) {
        // A null property counts as not a cold boot. A non-cold-boot property leaves the flags as
        // they are, so one cold boot keeps them true for the rest of the process.
        boolean isColdBoot = userProperty != null && userProperty.isColdBoot();
        if (isColdBoot) {
            coldBootCatchFlag = true;
            coldBootClassFlag = true;
            coldBootConstFlag = true;
            coldBootFinalFlag = true;
            coldBootSuperFlag = true;
            coldBootThrowFlag = true;
            coldBootWhileFlag = true;
            coldBootImportFlag = true;
            coldBootNativeFlag = true;
            coldBootPublicFlag = true;
            coldBootReturnFlag = true;
            coldBootStaticFlag = true;
            coldBootSwitchFlag = true;
            coldBootThrowsFlag = true;
            coldBootDefaultFlag = true;
        }
        // Starts the upload on each call, so repeated calls send repeated reports.
        uploadPermissionConfig();
    }


    /**
     * 是否可以曝光
     */
    public void setCanExposure(boolean canExposure) {
        this.canExposure = canExposure;
    }

    /**
     * 是否显示debug日志
     */
    public void setEnableLog(boolean flag) {
        // One switch drives three places: the field the SDK starters read, AdLog's debug output
        // and FailureReporter.
        this.logEnabled = flag;
        AdLog.debugEnabled = flag;
        FailureReporter.setEnabled(flag);
    }

    /**
     * 激励视频 预加载
     */
    public void loadRewardVideo(final Activity activity, BaseAdRequestConfig config, AdCallBack callback) {
        // A null activity is reported through the callback, when there is one, before config is
        // used; a null config is not checked and fails at the hit call below.
        if (activity == null) {
            if (callback != null) {
                callback.onAdFail("loadRewardVideo activity is null " + activity);
            }
            return;
        }
        // The "firstAdRequestFlag" key is written only once; later requests find it already
        // present and leave it as it is.
        if (!KeyValueStore.getInstance().contains("firstAdRequestFlag")) {
            KeyValueStore.getInstance().put("firstAdRequestFlag", Boolean.TRUE);
        }
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        // Reward videos skip the ad type switch; selecting a loader is left entirely to
        // BiddingServiceDispatcher.
        BiddingServiceDispatcher.getInstance().loadRewardVideo(activity, config, callback);
    }

    /**
     * 全屏视频 预加载
     */
    public void loadFullScreenVideo(final Activity activity, BaseAdRequestConfig config, AdCallBack callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onAdFail("loadFullScreenVideo activity is null " + activity);
            }
            return;
        }
        // Same write-once marker as in loadRewardVideo, under its own key for full-screen
        // requests.
        if (!KeyValueStore.getInstance().contains("firstFullScreenAdRequestFlag")) {
            KeyValueStore.getInstance().put("firstFullScreenAdRequestFlag", Boolean.TRUE);
        }
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        int adType = config.getAdType();
        // Shortens a long type code to its four-digit base. For example, 108300 is over 100000, so
        // it becomes 1083; 10843 is over 10000, so it becomes 1084; 1083001 becomes 10830 and then
        // 1083. Integer division drops the remainder, so 108399 also maps to 1083.
        if (adType > 100000) {
            adType /= 100;
        }
        if (adType > 10000) {
            adType /= 10;
        }
        switch (adType) {
            case 1083:
                // Unlike the splash and insert paths, full-screen loaders are built and then
                // loadAd is called on them explicitly.
                new CAdDataTTFullScreenVideoInteraction(activity, config, false, callback).loadAd();
                break;
            case 1084:
                new CAdDataGDTFullScreenVideoInteraction(activity, config, false, callback).loadAd();
                break;
            case 1019:
                new CAdVideoKsFull(config, false, callback).loadAd();
                break;
            default:
                if (callback != null) {
                    // The message reports both the shortened code and the raw config type, so a
                    // caller can see which value missed the switch.
                    callback.onAdFail("fullscreen type:" + adType + " adType:" + config.getAdType() + " not found in this method");
                }
                break;
        }
    }

    /**
     * 加载开屏广告
     *
     * @param config   开屏广告配置
     * @param callback 回调
     */

    public void loadSplashAd(final Activity activity, BaseAdRequestConfig config, AdCallBack callback) {
        // There is no null check on activity or config: a null config throws here, and a null
        // activity reaches the loaders unchanged.
        SdkHit.hitReq("request", config.getPosId(), config.getAdid(), config.getAdPage(), config.getAdType());
        int adType = config.getAdType();
        // Same shortening as loadFullScreenVideo. For example, 100600 becomes 1006 and 10711
        // becomes 1071.
        if (adType > 100000) {
            adType /= 100;
        }
        if (adType > 10000) {
            adType /= 10;
        }
        switch (adType) {
            case 1006:
                // The loader object is only constructed and not kept. The GDT splash gets the
                // activity, while the KS splash is built without one.
                new CAdDataGdtSplash(activity, config, callback);
                break;
            case 1001:
                // Type 1001 goes to AdDispatcher instead of a loader class.
                AdDispatcher.getInstance().loadSplashAd(config, callback);
                break;
            case 1071:
                new CAdDataKsSplash(config, callback);
                break;
            default:
                if (callback != null) {
                    callback.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * 加载插屏广告
     *
     * @param config   插屏广告配置
     * @param callback 回调
     */
    public void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdCallBack callback) {
        // A null config is thrown as an exception, while a null activity below is reported through
        // the callback and returns normally.
        if (config == null) {
            throw new NullPointerException("config can not be null");
        }
        if (activity == null) {
            if (callback != null) {
                callback.onAdFail("request activity is null");
            }
            return;
        }
        String posId = config.getPosId(), pageId = config.getAdPage();
        int adId = config.getAdid();
        // Unlike the other load methods, this logs the fuller request hit, which also records the
        // hit position, the default-ad and gold-position flags and a false flag.
        SdkHit.hit("request", posId, adId, pageId, config.getHitAdPostion(), false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
        int adType = config.getAdType();
        // Same shortening of the type code. For example, 108100 becomes 1081 and 11870 becomes
        // 1187.
        if (adType > 100000) {
            adType /= 100;
        }
        if (adType > 10000) {
            adType /= 10;
        }
        switch (adType) {
            case 1081:
                // 头条插屏广告
                new CAdDataTTInteraction(activity, config, callback);
                break;
            case 1057:
                // 广点通模板广告
                new CAdDataGdtTemplate(activity, config, callback);
                break;
            case 1087:
                // 快手插屏广告
                new CAdDataKSInterstitical(activity, config, callback);
                break;
            // 1187 builds the same KS interstitial loader as 1087.
            case 1187:
                // 快手插屏广告
                new CAdDataKSInterstitical(activity, config, callback);
                break;
            case 1101:
                // 百度联盟插屏广告
                new CAdDataBDInsert(activity, config, callback);
                break;
            case 1068:
                // 优量汇的banner.
                new CAdDataGdtBanner(activity, config, callback);
                break;
            case 1067:
                // 头条横幅广告
                new CAdDataTTBanner(activity, config, callback);
                break;
            case 1014:
                // Type 1014 goes to AdDispatcher with the activity, config and callback.
                AdDispatcher.getInstance().loadInsertAd(activity, config, callback);
                break;
            default:
                if (callback != null) {
                    callback.onAdFail("adType:" + config.getAdType() + "not found in this method");
                }
                break;
        }
    }

    /**
     * With no user property, getProduct throws a NullPointerException; that exception, like any
     * failure while sending, is caught and only logged, so this method never throws.
     */
    public static void reportCocosEvent(String extend1, String extend2) {
        try {
            HitProperty.hit("AdData")
                    .put("ad_action", "cosEr")
                    .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                    .put("extend1", extend1)
                    .put("extend2", extend2)
                    .send();
        } catch (Exception e) {
            AdLog.info("cocos error 上报异常" + e.getMessage());
        }
    }

    public final void uploadPermissionConfig() {
        // The report runs on a new thread, so each call returns at once and the permission checks
        // never block the caller.
        new Thread() {
            @Override
            public void run() {
                // The property is read when the thread runs, not when the upload is requested, so
                // it reflects the latest setUserProperty; a null property is sent as an empty
                // product.
                UserProperty property = AdSdkManager.getInstance().getUserProperty();
                // The four PermissionChecker results are sent as boxed booleans in one "AdData"
                // hit, each evaluated with the Application from init.
                HitProperty.hit("AdData")
                        .put("ad_action", "upload_permission_config")
                        .put("product", property == null ? "" : property.getProduct())
                        .put("element_uri", Boolean.valueOf(PermissionChecker.checkElementUri(applicationOf(AdSdkManager.this))))
                        .put("element_name", Boolean.valueOf(PermissionChecker.checkElementName(applicationOf(AdSdkManager.this))))
                        .put("element_page", Boolean.valueOf(PermissionChecker.checkElementPage(applicationOf(AdSdkManager.this))))
                        .put("ad_page", Boolean.valueOf(PermissionChecker.checkAdPage(applicationOf(AdSdkManager.this))))
                        .send();
            }
        }.start();

    }
}
