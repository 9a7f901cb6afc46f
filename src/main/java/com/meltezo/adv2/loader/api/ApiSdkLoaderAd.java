/*
 * Singleton that builds ad gateway requests and returns them as Observables for the caller to
 * subscribe to. Each request method gathers identifiers from AdSdkManager and its UserProperty. It
 * passes a gateway URL, those parameters and the access key to a method of the SdkAdApiService
 * obtained from ADApiServiceManager, then composes RxSchedulers.applySchedulers. The class keeps
 * no state besides the single instance.
 */
package com.meltezo.adv2.loader.api;

import app.AdSdkManager;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.ADApiServiceManager;
import com.meltezo.adv2.loader.Params;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;

import common.AdHostConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import app.util4.RxSchedulers;

public class ApiSdkLoaderAd {
    private ApiSdkLoaderAd() {
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, so the
     * singleton is built lazily on the first getInstance call.
     */
    public static class LoaderAdHolder {
        private static final ApiSdkLoaderAd INSTANCE = new ApiSdkLoaderAd();

        public static ApiSdkLoaderAd getInstance() {
            return INSTANCE;
        }

        private LoaderAdHolder() {
        }
    }

    /**
     * Delegates to the holder, so both getInstance methods return the same object.
     */
    public static ApiSdkLoaderAd getInstance() {
        return LoaderAdHolder.getInstance();
    }

    private SdkAdApiService getService() {
        return getService(SdkAdApiService.class);
    }

    /**
     * Generic lookup from ADApiServiceManager, usable for any service interface, not only
     * SdkAdApiService.
     */
    public <T> T getService(Class<T> service) {
        return ADApiServiceManager.instance().getApiService(service);
    }

    public Observable<BaseResponse> getAd(int posId) {
        Map<String, Object> data = new HashMap<>();
        data.put("appId", AdSdkManager.getInstance().getAppId());
        data.put("posId", posId);
        // An empty jsDomainName is sent on every ad request.
        data.put("jsDomainName", "");
        // When the user property is locked, appPkgName is left out entirely. Otherwise it is the
        // application's own package name, not the vest package used by the other requests.
        if (!AdSdkManager.getInstance().getUserProperty().isLock) {
            data.put("appPkgName", AdSdkManager.getInstance().getApplication().getPackageName());
        }
        return getService()
                .getAd(AdHostConfig.getGatewayUrl("ap-gateway/ap/v1.1/getAd"), data,
                        AdSdkManager.getInstance().getAccessKey())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<BaseResponse> getConfig() {
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        Params params = Params.gen()
                .put("appId", userProperty.getAppid())
                .put("accessKey",AdSdkManager.getInstance().getAccessKey())
                .put("appPkgName",userProperty.getVestPackage())
                .put("isLockedByApi",userProperty.isLock);
        // Sends the same four parameters as ApiApParameter.getGlobalParams, but to the v1.2
        // gateway URL, and returns the raw response.
        return getService().config(AdHostConfig.getGatewayUrl("ap-gateway/ap/v1.2/getConfig"), params.params(),AdSdkManager.getInstance().getAccessKey())
                .compose(RxSchedulers.applySchedulers());
    }

    /**获取锁屏自渲染广告*/
    public Observable<BaseResponse<InnerDiyLockAdConfig>> getInnerDiyLockAd(){
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        // Unlike getConfig, this adds userId and sdkVersion and omits accessKey from the map; the
        // key still travels as the separate call argument.
        Params params = Params.gen()
                .put("userId",userProperty.getUserid())
                .put("appId",userProperty.getAppid())
                .put("appPkgName",userProperty.getVestPackage())
                .put("sdkVersion",AdSdkManager.getInstance().getSdkVersion())
                .put("isLockedByApi",userProperty.isLock);
        return getService().diyLockAd(AdHostConfig.getGatewayUrl("ap-gateway/ap/v1/getLockAreaAd"),params.params(),AdSdkManager.getInstance().getAccessKey())
                .compose(RxSchedulers.applySchedulers());
    }

}
