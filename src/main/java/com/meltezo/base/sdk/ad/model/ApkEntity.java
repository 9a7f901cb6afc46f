/*
 * Serializable description of an app package tied to an ad, tagged with an ApkFrom source and
 * carrying one of two nested detail objects, CsjObj or BdObj. CsjObj keeps its event token
 * Base64-encoded, both in memory and in serialized form, and returns the plain text only through
 * decodeEventToken. The toString of each class joins its fields into one readable line.
 */
package com.meltezo.base.sdk.ad.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ApkEntity implements Serializable {
    public ApkFrom apkFrom;
    public int adType;
    public String pkgName;
    public String appName;
    public CsjObj csjObj;
    public com.meltezo.base.sdk.ad.model.ApkEntity.BdObj bdObj;
    /**
     * Not included in toString.
     */
    public String hitIndex;

    public ApkEntity() {
    }

    @NonNull
    @Override
    public String toString() {
        return "ApkEntity(appName=" + appName + ", pkgName=" + pkgName + ", apkFrom=" + apkFrom + ", csjObj=" + csjObj + ", bdObj=" + bdObj + ")";
    }

    public enum ApkFrom {
        CSJ, BD, UNKNOWN
    }

    public static class CsjObj implements Serializable {

        public String appIconUrl;
        public int eventId;
        public String packageName;
        /**
         * Holds only the encoded form; decodeEventToken returns the token as it was passed to the
         * constructor.
         */
        private String eventToken;
        public String appName;

        public CsjObj(String appIconUrl, int eventId, String packageName, String token, String appName) {
            this.appIconUrl = appIconUrl;
            this.eventId = eventId;
            this.packageName = packageName;
            // Called before appName is assigned, but it touches only eventToken, so the order does
            // not matter.
            encodeEventToken(token);
            this.appName = appName;
        }

        private void encodeEventToken(String token) {
            if (token != null) {
                // The token is encoded as UTF-8 bytes, e.g. "ab" becomes "YWI=", and
                // decodeEventToken reverses both steps.
                eventToken = Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
            } else {
                // A null token stays null, and decodeEventToken then returns null without
                // decoding.
                eventToken = null;
            }
        }

        public String decodeEventToken() {
            if (eventToken != null) {
                return new String(Base64.getDecoder().decode(eventToken), StandardCharsets.UTF_8);
            }
            return null;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the encoded token, not the plain one.
            return "CsjObj(appIconUrl=" + appIconUrl + ", eventId=" + eventId + ", packageName=" + packageName + ", eventToken=" + eventToken + ", appName=" + appName + ")";
        }
    }

    public static class BdObj implements Serializable {

        public String appIconUrl;
        public String appVersion;
        public String appPublisher;
        public String permissionUrl;
        public String functionUrl;
        public String unionLogoUrl;
        public String privacyUrl;

        public BdObj(String appIconUrl, String appVersion, String appPublisher, String permissionUrl, String functionUrl, String unionLogoUrl, String privacyUrl) {
            this.appIconUrl = appIconUrl;
            this.appVersion = appVersion;
            this.appPublisher = appPublisher;
            this.permissionUrl = permissionUrl;
            this.functionUrl = functionUrl;
            this.unionLogoUrl = unionLogoUrl;
            this.privacyUrl = privacyUrl;
        }

        @NonNull
        @Override
        public String toString() {
            return "BdObj(appIconUrl=" + appIconUrl + ", appVersion=" + appVersion + ", appPublisher=" + appPublisher + ", permissionUrl=" + permissionUrl + ", functionUrl=" + functionUrl + ", unionLogoUrl=" + unionLogoUrl + ", privacyUrl=" + privacyUrl + ")";
        }
    }
}
