package constants;

/**
 * The app's build values for the ad layer and the shell, copied from IAppInfo at start
 * (BaseApp.initBuildConfig) and updated as they become known (oaid, ad SDK version). One class for
 * every package its readers name it under. Not app.AdConstants (ad type codes).
 */
public final class AdConstants {
    public static final String AD_SDK_VERSION_NAME = "10.0.0.0.0.9";
    public static final String SDK_VERSION = AD_SDK_VERSION_NAME;

    public static boolean isDebug;
    public static String appName = "";
    public static String product = "";
    public static String appId = "";
    public static String pkgId = "";
    public static String applicationId = "";
    public static String channel = "";
    public static String flavor = "";
    public static String group = "";
    public static String adSdkVersion = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String appVersion = "";
    public static int appVersionCode;
    public static String oaid = "";
    public static String sdkVersion = "";

    private AdConstants() {
    }
}
