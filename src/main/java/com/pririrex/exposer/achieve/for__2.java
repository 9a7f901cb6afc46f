package com.pririrex.exposer.achieve;

/**
 * The kind of a tracking event in the URL dispatchers (app.exposure) and in UT reports.
 */
public enum for__2 {
    CLICK,
    EXPOSE,
    INTERACT,
    INTERACT_DEDUPLICATION
}
