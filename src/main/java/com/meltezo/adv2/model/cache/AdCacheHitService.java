/*
 * Clears the shared AdSdkManager cold-boot flag when sendRunDiscard runs.
 */
package com.meltezo.adv2.model.cache;

import app.AdSdkManager;

public class AdCacheHitService {


    /**
     * 冷启标记到此结束
     */
    public static void sendRunDiscard() {
        AdSdkManager.coldBootDefault = false;

    }

}
