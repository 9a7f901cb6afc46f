/*
 * Discount factors per ad-type group, read by CoefTool: one for bidding ad types and one for
 * waterfall types. Both default to 1, which leaves an eCPM unchanged when multiplied.
 */
package com.meltezo.base.sdk.ad.coef;

import androidx.annotation.NonNull;

import com.meltezo.base.sdk.ad.model.BaseEntity;

/**
 * 功能描述:系数对象
 **/
public class CoefInfo extends BaseEntity {

    /**
     * 竞价系数
     */
    double bidDiscountValue = 1d;

    /**
     * 瀑布流系数
     */
    double waterFallDiscountValue = 1d;

    @NonNull
    @Override
    public String toString() {
        return "bidDiscountValue=" + bidDiscountValue
                + " | "
                + "waterFallDiscountValue=" + waterFallDiscountValue;
    }
}
