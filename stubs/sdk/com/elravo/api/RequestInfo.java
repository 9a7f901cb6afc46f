/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo.api, which can't be had here: only
 * the members the app and its adapters call.
 */
package com.elravo.api;

/** What the app asks of one ad request; 0 image size means the device's. */
public class RequestInfo {
    public int requestImageWidth;
    public int requestImageHeight;
}
