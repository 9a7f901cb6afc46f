package com.meltezo.adv2.loader;

import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ad servers' calls: each posts its parameters as JSON to a full URL (common.AdHostConfig),
 * with the user's access key in the accessKey header.
 */
public interface SdkAdApiService {

    /** ap-gateway/ap/v1.1/getAd (splash plan) and ap-gateway/ap/v1/getUser (user strategy). */
    @POST
    Observable<BaseResponse> getAd(@Url String url, @Body Map<String, Object> params, @Header("accessKey") String accessKey);

    /** ap-gateway/ap/v1.2/getConfig */
    @POST
    Observable<BaseResponse> config(@Url String url, @Body Map<String, Object> params, @Header("accessKey") String accessKey);

    /** ap-gateway/ap/v1/getLockAreaAd */
    @POST
    Observable<BaseResponse<InnerDiyLockAdConfig>> diyLockAd(@Url String url, @Body Map<String, Object> params, @Header("accessKey") String accessKey);

    /** ap-parameter/parameter/getConfig */
    @POST
    Observable<HttpGlobalParamsBean> getGlobalParams(@Url String url, @Body Map<String, Object> params, @Header("accessKey") String accessKey);

    /** A bid result notice: the URL the server gave, macros filled in. */
    @GET
    Observable<Object> gdtBidApi(@Url String url);
}
