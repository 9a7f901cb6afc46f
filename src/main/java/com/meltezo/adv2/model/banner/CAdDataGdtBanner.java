/*
 * Wraps a unified banner view as a CAdData, and the constructor starts loading at once by placing
 * the banner into the configured parent view on the main thread. The SDK then reports back through
 * this object's listener methods. Load success and load failure each reach the AdCallBack at most
 * once, guarded by two flags. Exposure and click events go to eventListener and hit, and close
 * goes to eventListener only. The banner is sized as a fixed 6.4:1 strip taken from the configured
 * ad width.
 */
package com.meltezo.adv2.model.banner;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.Ui;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class CAdDataGdtBanner extends CAdBase<UnifiedBannerView> implements UnifiedBannerADListener {

    /**
     * Set by the first onADReceive, after which later receive calls return without reporting a
     * load again.
     */
    private boolean isLoaded;
    private boolean isLoadedFail;

    private Activity mActivity;
    private AdCallBack<CAdData> adCallBack;


    public CAdDataGdtBanner(Activity activity, BaseAdRequestConfig baseAdRequestConfig, AdCallBack<CAdData> adCallBack) {
        super(null, baseAdRequestConfig);
        mActivity = activity;
        this.adCallBack = adCallBack;

        // Runs during construction, so config, mActivity and adCallBack must already be assigned
        // above.
        requestAd();
    }


    /**
     * Height is the converted width divided by 6.4 and rounded, so a converted width of 640 gives
     * a height of 100.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(Ui.dpToPx(config.getAdWidth()), Math.round(Ui.dpToPx(config.getAdWidth()) / 6.4f));
    }

    private void requestAd() {

        // Without a parent there is nowhere to attach the banner, so the failure is reported and
        // no view is created.
        if (config.getParentView() == null) {
            adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + "gdt banner fail: parentView is null");
            return;
        }
        // Created before the post so the runnable sees a non-null adEntity, and this object is
        // passed as the listener for every SDK callback.
        adEntity = new UnifiedBannerView(mActivity, config.getPosId(), this);
        // View hierarchy changes and loadAD are posted to the main looper because Android allows
        // view changes only on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Clears earlier content so the parent holds only this banner.
                config.getParentView().removeAllViews();
                config.getParentView().addView(adEntity, getLayoutParams(CAdDataGdtBanner.this));
                adEntity.loadAD();
            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        if (adEntity != null) {
            adEntity.destroy();
        }
    }

    @Override
    public int getRenderType() {
        return 3;
    }


    @Override
    public void renderTemplate(ViewGroup adContainer) {
        super.renderTemplate(adContainer);
    }

    @Override
    public void onADReceive() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;
        if (adCallBack != null) {
            adCallBack.onAdLoad(this);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (isLoadedFail) {
            return;
        }
        isLoadedFail = true;
        if (adCallBack != null) {
            adCallBack.onAdFail("AdType:" + config.getAdType() + "  msg:" + adError.getErrorMsg());
        }
    }

    @Override
    public void onADExposure() {
        eventListener.onAdShow();
        hit("exposure", false);
    }

    @Override
    public void onADClicked() {
        eventListener.onAdClick(null);
        hit("click", false);
    }

    @Override
    public void onADClosed() {
        eventListener.onAdClose();
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup adContainer, List<View> clickView, List<View> creativeViews) {

    }

    @Override
    public void onADLeftApplication() {

    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public InteractionType getInteractionType() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }


    public static FrameLayout.LayoutParams getLayoutParams(CAdDataGdtBanner banner) {
        return banner.getUnifiedBannerLayoutParams();
    }
}
