package com.pririrex.exposer.achieve;

/**
 * One tracking request of the URL dispatchers (app.exposure): the URL as given and as sent (macros
 * filled), its kind, host and hash, the params it is reported with, and how often DedupManager has
 * sent it again.
 */
public final class TrackingRequest {
    public final String url;
    public final String finalUrl;
    public final AdMonitorType type;
    public final String host;
    /** The URL's hash: the key of DedupTrackingUrlDispatcher's pending and finished records. */
    public final String urlHash;
    /** The params of the dispatcher that made the request. */
    public monitor.AdMonitorParams params;
    public int retryTimes;

    public TrackingRequest(String url, String finalUrl, AdMonitorType type, String host, String urlHash) {
        this.url = url;
        this.finalUrl = finalUrl;
        this.type = type;
        this.host = host;
        this.urlHash = urlHash;
    }
}
