/*
 * Collects device, app and user attributes once, at construction, and keeps them for other code to
 * read through getters; SdkHit reads the product from it for its ad events. The device lookups run
 * first, inside a try block. A failing system call there leaves the later device fields null, and
 * device_id falls back to an empty string. Values from the Builder are copied in afterwards, so
 * they are set either way. Building an instance also records start times in two static fields and
 * replaces the process-wide RxJava error handler with one that reports errors as AdData events.
 */
package com.meltezo.adv2.hit;

import app.AdSdkManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import app.debug.AdLog;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;

import report.AdExposureRecorder;

import app.util4.ActivityStack;

import app.util4.StringUtils;

import context.AppContextHolder;

public class UserProperty {
    
    private boolean isColdBoot;
    private long userid;
    private boolean filterRegion;
    private boolean anonymous;
    /**
     * Public and set from the Builder. On API 28 and lower it keeps the constructor from reading
     * the telephony device id.
     */
    public boolean isLock;
    private String oaid;
    private String activeChannel;
    private int appid;
    private String vestPackage;
    /**
     * Fixed at "android"; there is no setter for it.
     */
    private String os = "android";              // android  iOS
    private String osVersion;
    private String appVersion;
    private int screen_height;
    private int screen_width;
    private String model;
    private String device_id;
    private String network_type;
    /**
     * Product name from the Builder, returned by getProduct and sent with SdkHit events.
     */
    private String production;
    private String imei;
    private String androidId;
    /**
     * Static, so it holds the time of the most recent construction across all instances.
     */
    public static long initTime;
    
    public void setUserid(long userid) {
        this.userid = userid;
    }
    
    @SuppressLint("MissingPermission")
    public UserProperty(Builder builder) {
        initTime = System.currentTimeMillis();
       
        // SDK level as a string, for example "30", not the release name.
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // These lines run outside the try block, so AppContextHolder must already hold a context
        // when the Builder builds.
        screen_height = AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
        screen_width = AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
        model = Build.MODEL;
        // Copied before the try block because the imei branch below reads it.
        isLock = builder.isLock;
        try {
            appVersion = ActivityStack.getVersionName(AdSdkManager.getInstance().getApplication());
            TelephonyManager tm = (TelephonyManager) AdSdkManager.getInstance().getApplication().getSystemService(Context
                .TELEPHONY_SERVICE);
            // androidId and device_id both hold the Settings.Secure ANDROID_ID value.
            androidId = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
 
            device_id = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            
            AdLog.log("adSdk deviceId "+device_id);
            // Above API 28, imei also takes ANDROID_ID. On 28 and lower it takes
            // TelephonyManager.getDeviceId unless isLock is set, in which case it stays null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                imei = Settings.Secure.getString(AdSdkManager.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (!isLock) {
               imei = tm.getDeviceId();
            }
           
            // Stores the carrier name, not a connection type; getNetwork_type reports "wifi" when
            // this is empty.
            network_type = tm.getNetworkOperatorName();
            // This inner try catches only SecurityException and logs it, so a permission failure
            // here does not jump to the outer catch.
            try {
                CellLocation result = tm.getCellLocation();
                if (result instanceof CdmaCellLocation){
                    CdmaCellLocation cellLocation = ((CdmaCellLocation) result);
                    Field mCid = cellLocation.getClass().getDeclaredField("mCid");
                    mCid.setAccessible(true);
                    Field mLac = result.getClass().getDeclaredField("mLac");
                    mLac.setAccessible(true);

                }


            }catch (SecurityException e){
                AdLog.log("adSdk getCellLocation SecurityException "+e.getMessage());
            }
            
        } catch (Exception e) {
            // Any other failure keeps the fields assigned so far and leaves the rest null. Only
            // device_id gets an empty-string default, and only if it was not yet set.
            e.printStackTrace();
            AdLog.logError("adSdk deviceId error",e);
            if (device_id == null) device_id = "";
        }
        // Builder values are copied after the try block so they are set even when a device lookup
        // failed.
        activeChannel = builder.activeChannel;
        appid = builder.appid;
        anonymous = builder.anonymous;
        filterRegion = builder.filterRegion;
        userid = builder.userid;
        vestPackage = builder.vestPackage;
        production = builder.production;
        oaid = builder.oaid;
        isColdBoot = builder.isColdBoot;
    
        // Replaces RxJava's global error handler on each construction. Errors reaching it are sent
        // as AdData with action rzer and the message in extend1, directly through HitProperty, so
        // the SdkHit cap does not apply. An Exception while sending is only logged.
        RxJavaPlugins.setErrorHandler(throwable -> {
            try {
                HitProperty.hit(SdkHit.EventName.AdData)
                    .put(SdkHit.Key.adAction, "rzer")
                    .put(SdkHit.Key.extend1, throwable.getMessage())
                    .send();
            } catch (Exception  e){
                AdLog.log("Exception"+e.getMessage());
            }
        });
    }
    

    public boolean isColdBoot() {
        return isColdBoot;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getImei() {
        return imei;
    }

    public String getNetwork_type() {
        if (StringUtils.isEmpty(network_type)) {
            return "wifi";
        }
        return network_type;
    }

    public String getModel() {
        return model;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOs() {
        return os;
    }

    public String getProduct() {
        return production;
    }

    /**
     * Always returns an empty string; no MAC address is collected.
     */
    public String getMac_Address() {
        return "";
    }

    public String getAndroidId() {
        return androidId;
    }

    public long getUserid() {
        return userid;
    }

    public String getVestPackage() {
        return vestPackage;
    }

    public int getAppid() {
        return appid;
    }

    /**
     * Reported as 1 or 0 rather than as a boolean, matching how SdkHit sends flags.
     */
    public int isAnonymous() {
        return anonymous ? 1 : 0;
    }

    public int isFilterRegion(){
        return filterRegion?1:0;
    }

    public String getActiveChannel(){
        return activeChannel;
    }

    /**
     * Along with setUserid and setOaid, one of the few setters that change a value after
     * construction.
     */
    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Unset fields keep Java defaults: null strings, 0 ids and false flags, isLock included.
     */
    public static class Builder {
        
        private String activeChannel;
        private int appid;
        private boolean anonymous;
        private boolean filterRegion;
        private boolean isColdBoot;
        private String vestPackage;
        
        private long userid;
        
        private boolean isLock = false;
        private String oaid;
    
        private String production;
        
        /**
         * Sets AdExposureRecorder.startTime just before construction; the constructor then runs
         * the device lookups and installs the RxJava handler.
         */
        public UserProperty build() {
            AdExposureRecorder.startTime = System.currentTimeMillis();
            return new UserProperty(this);
        }
        
        public Builder setUserid(long referer) {
            this.userid = referer;
            return this;
        }
        
        public Builder setVestPackage(String vestPackage) {
            this.vestPackage = vestPackage;
            return this;
        }
        
        
        public Builder setActiveChannel(String activeChanel) {
            this.activeChannel = activeChanel;
            return this;
        }
        
        public Builder setFilterRegion( boolean filterRegion ) {
            this.filterRegion = filterRegion;
            return this;
        }
        
        public Builder setIsLock(boolean isLock) {
            this.isLock = isLock;
            return this;
        }
        
        public Builder setIsColdBoot(boolean isColdBoot) {
            this.isColdBoot = isColdBoot;
            return this;
        }
        
        
        public Builder setAppid(int appid) {
            this.appid = appid;
            return this;
        }
        
        public Builder setOaid(String deviceOaid) {
            this.oaid = deviceOaid;
            return this;
        }
        
        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }
        
        public Builder setProduct(String product) {
            this.production = product;
            return this;
        }
    }
}
