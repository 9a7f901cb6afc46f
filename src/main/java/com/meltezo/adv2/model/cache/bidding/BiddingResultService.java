/*
 * Fills the price, seat and reason macros of win and loss notice URLs and sends the result through
 * BiddingApiService. Failed requests are only logged, and successful responses are ignored.
 */
package com.meltezo.adv2.model.cache.bidding;

import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import app.debug.AdLog;

/**
 * bidding 竞败,胜利结果上报
 */

public class BiddingResultService {


    /**
     * 竞败,上报竞败结果
     *
     * @param loseUrl 竞败结果上报的url
     * @param price   自己的真实出价,单位元
     * @param code    竞败码
     */
    public static void reportCtsBidFalRst(String loseUrl, Double price, int code, boolean isPreLoadPrice) {
        // Uses 1 as the value for ${AUCTION_LOSS}, unless isPreLoadPrice replaces it with 10001.
        reportCtsBidFalRst(loseUrl, price, code, 1, isPreLoadPrice);
    }

    /**
     * @param loseUrl 竞败结果上报的url
     * @param price   自己的真实出价,单位元
     * @param code    竞败码
     * @param logType 填入 ${AUCTION_LOSS} 的值(预加载价格时为10001)
     */
    public static void reportCtsBidFalRst(String loseUrl, Double price, int code, int logType, boolean isPreLoadPrice) {
        // The seat defaults to 2 and becomes 1 only when the decimal text of code starts with 1008
        // or 1057. For example, code 10080 gives 1 and code 2001 gives 2.
        int lossAdSource = 2;
        String s = "" + code;
        if (s.startsWith("1008") || s.startsWith("1057")) {
            lossAdSource = 1;
        }

        AdLog.log("adSdk **** 激励视频bidding 竞价失败：" + price * 100);
        // The price is in yuan and is multiplied by 100 as a double, so 1.5 is written as "150.0".
        // A null price throws NullPointerException on unboxing.
        String url = loseUrl
                .replace("${AUCTION_PRICE}", "" + price * 100)
                .replace("${AUCTION_SEAT_ID}", "" + lossAdSource)
                .replace("${AUCTION_LOSS}", "" + (isPreLoadPrice ? 10001 : logType));

        // The request is sent only because of this subscribe. The empty onSuccess means the
        // response body is never used.
        BiddingApiService.getInstance().reportBiddingResult(url)
                .subscribe(new ResponseObserver<Object>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        AdLog.log("adSdk **** bidding 竞胜结果上报服务端接口请求失败:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    /**
     * 竞胜,上报竞胜结果
     */
    public static void reportCtsBidSucRst(String url, double ctsBidPrice, BaseAdRequestConfig config) {

        // Only ${AUCTION_PRICE} is replaced for a win, using the same ×100 scaling as the loss
        // report.
        url = url.replace("${AUCTION_PRICE}", "" + ctsBidPrice * 100);

        BiddingApiService.getInstance().reportBiddingResult(url)
                .subscribe(new ResponseObserver<Object>(null) {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        AdLog.log("adSdk **** bidding 竞胜结果上报服务端接口请求失败:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }
}
