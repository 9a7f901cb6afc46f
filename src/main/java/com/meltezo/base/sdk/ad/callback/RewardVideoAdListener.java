/*
 * Callbacks for a rewarded-video ad's lifecycle: show, click, download progress and install of a
 * promoted app, completion, skip, close and reward.
 */
package com.meltezo.base.sdk.ad.callback;

import androidx.annotation.Nullable;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

public interface RewardVideoAdListener {


    void onAdShowV2(@Nullable String sid, @Nullable String extTaskId, boolean isTimeAvailable);



    void onAdClick(@Nullable AdInfoEntity adShowV2Entity);

    /**
     * Reports the bytes downloaded so far and the total size of the promoted app's download.
     */
    void onDownLoading(long byte_downloaded, long byte_total);

    void onDownloadStart();

    void onDownloadFinished();

    void onInstalled(@Nullable ApkEntity apkEntity);

    void onDownloadNotInstall(@Nullable ApkEntity apkEntity);

    @Deprecated
    void onAdShow();

    void onVideoComplete();

    void onAdClose();

    void onSkipped();

    void onReward(@Nullable AdInfoEntity info);

}
