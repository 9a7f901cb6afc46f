/*
 * Fetches the app's global parameters from the server and hands the result to an ApiCallback.
 * getGlobalParams builds the request from the current UserProperty and the access key, sends it
 * through the SdkAdApiService obtained from BADApiServiceManager, and turns the response into
 * either onSuccess with the GlobalParamsBean or onFailed with a text message.
 */
package com.meltezo.adv2.loader.api;

import app.AdSdkManager;

import callback.ApiCallback;

import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.Params;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.BADApiServiceManager;
import com.meltezo.adv2.model.task.GlobalParamsBean;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;

import common.AdHostConfig;

import app.util4.RxSchedulers;

/**
 * 描述：全局参数
 */
public class ApiApParameter {

    /**
     * The private constructor leaves the static method as the only entry point.
     */
    private ApiApParameter(){
    }

    public static void getGlobalParams(ApiCallback callBack){
        UserProperty userProperty = AdSdkManager.getInstance().getUserProperty();
        Params params = Params.gen()
                .put("appId", userProperty.getAppid())
                .put("accessKey", AdSdkManager.getInstance().getAccessKey())
                .put("appPkgName",userProperty.getVestPackage())
                .put("isLockedByApi",userProperty.isLock);
        // The access key is sent twice: once inside the parameter map and once as a separate
        // argument of the service call.
        getService().getGlobalParams(AdHostConfig.getUrl("ap-parameter/parameter/getConfig"),params.params(),AdSdkManager.getInstance().getAccessKey())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResponseObserver<HttpGlobalParamsBean>(null) {
                    @Override
                    public void onSuccess(HttpGlobalParamsBean response) {
                        // A reply whose data is null counts as a failure even though the request
                        // itself completed.
                        if (response != null && response.data != null){
                            GlobalParamsBean data = response.data;
                            callBack.onSuccess(data);
                        }else {
                            // With a null response the message is "code:null message:null"; with
                            // code 500 and message "err" it is "code:500 message:err".
                            callBack.onFailed("code:" + (response == null ? "null" : response.code) +
                                    " message:" + (response != null ? response.message : "null"));
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Transport or parsing errors reach the caller only as the throwable's
                        // toString text.
                        callBack.onFailed(error.toString());
                    }
                });
    }

    /**
     * The service is looked up from BADApiServiceManager on every call rather than being kept in a
     * field.
     */
    private  static SdkAdApiService getService() {
        return BADApiServiceManager.instance().getApiService(SdkAdApiService.class);
    }
}
