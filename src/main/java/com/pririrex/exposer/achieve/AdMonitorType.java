package com.pririrex.exposer.achieve;

/**
 * The kind of a tracking event in the URL dispatchers (app.exposure) and in UT reports.
 */
public enum AdMonitorType {
    CLICK,
    EXPOSE,
    INTERACT,
    INTERACT_DEDUPLICATION
}
