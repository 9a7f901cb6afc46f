/*
 * Holds two fixed-size thread pools in a lazily created singleton: the holder class builds the
 * instance on the first getInstance call, and the constructor reads initNum and fullTnum from the
 * config at that moment, so the config must already be loaded. Core and maximum sizes are equal,
 * so neither pool grows past its configured count.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.config.AdConfigData;
import app.debug.AdLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdCachePool {

    public ThreadPoolExecutor initCachePool;
    public ThreadPoolExecutor fullCachePool;

    public static AdCachePool getInstance() {
        return AdCachePoolHolder.adCachePool;
    }

    public static final class AdCachePoolHolder {
        final static AdCachePool adCachePool = new AdCachePool();

        private AdCachePoolHolder() {
        }
    }

    private AdCachePool() {
        int initNum = AdConfigData.getInstance().getConfig().initNum;
        AdLog.log("adSdk thread initNum:" + initNum);
        // Up to 250 tasks wait in the queue; beyond that WaitRejectHandler receives each rejected
        // task.
        if (initCachePool == null)
            initCachePool = new ThreadPoolExecutor(initNum, initNum, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<>(250), new WaitRejectHandler());

        if (fullCachePool == null)
            fullCachePool = networkExecutor();
    }

    private static ThreadPoolExecutor networkExecutor() {
        // With 300 tasks queued, DiscardOldestPolicy drops the oldest waiting task to admit the
        // new one; every thread is named fullNum.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(AdConfigData.getInstance().getConfig().fullTnum, AdConfigData.getInstance().getConfig().fullTnum, 3, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(300), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "fullNum");
            }
        }, new ThreadPoolExecutor.DiscardOldestPolicy());
        return threadPool;
    }
}
