package common;

/**
 * Hosts of the ad servers. hostSuffix is the app's current host suffix (NetHost), set when the ad
 * SDK starts (AdManagerV1/V2); the ad config, splash plan and global parameters come from the
 * bp-api host, the user strategy (getUser) from the ad-api host. Also imported as core., host.,
 * adhost. and adhost2.AdHostConfig.
 */
public final class AdHostConfig {

    public static String hostSuffix = "";

    private AdHostConfig() {
    }

    public static String getBpApiHost() {
        return "https://bp-api." + hostSuffix + "/";
    }

    public static String getAdUrlHost() {
        return "https://ad-api." + hostSuffix + "/";
    }

    public static String getGatewayUrl(String path) {
        return getBpApiHost() + path;
    }

    public static String getUrl(String path) {
        return getBpApiHost() + path;
    }

    public static String getApiUrl(String path) {
        return getAdUrlHost() + path;
    }
}
