/*
 * Sends an already-built bidding result URL to the server through the SdkAdApiService that
 * BADApiServiceManager supplies, and hands the response back as an Observable composed with
 * RxSchedulers.ioToMain(). Callers reach it through a static instance that is created lazily.
 */
package com.meltezo.adv2.model.cache.bidding;

import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.bid.BADApiServiceManager;

import io.reactivex.Observable;

import app.util4.RxSchedulers;

/**
 * 竞价结果上报服务
 */

public class BiddingApiService {
    private static BiddingApiService instance;

    /**
     * 广告SDK配置服务
     */
    private SdkAdApiService getService() {
        return getService(SdkAdApiService.class);
    }

    public <T> T getService(Class<T> clazz) {
        return BADApiServiceManager.instance().getApiService(clazz);
    }

    public static BiddingApiService getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (instance == null) instance = new BiddingApiService();
        return instance;
    }

    /**
     * 广告竞价结果上报(竞败、竞胜结果上报)
     *
     * @param lossNoticeUrl 结果上报的url,已替换宏
     */
    public Observable<Object> reportBiddingResult(String lossNoticeUrl) {
        return getService()
                .gdtBidApi(lossNoticeUrl)
                .compose(RxSchedulers.ioToMain());
    }


}
