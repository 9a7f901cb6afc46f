/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn;

import android.app.Activity;
import android.content.Context;

import com.elravo.sdk.business.ad.AdEntity;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONObject;

import java.util.List;

/** What every adn adapter has: its config, task, loaded adapter, and what it tells the mediation. */
public abstract class BaseAdn<T> {
    /** What the mediation hears of a shown ad. */
    public interface AdnListener {
        void onAdShown(AdAdapter adapter);

        void onAdClicked(AdAdapter adapter);

        /** 1 video start, 3 rewarded, 4 video complete, 8 paused, 9 resumed, 10 skipped, 11 time over, 45 cached. */
        void onAdEvent(AdAdapter adapter, int event, Object data);

        void onAdClosed(AdAdapter adapter);
    }

    protected final AdnConfig adnInfo;
    protected final AdTask adTask;
    protected final Context mContext;
    protected Object overlayConfig;
    protected AdAdapter adAdapter;
    protected AdnLoader.LoadRequest<T> loadRequest;
    private AdnListener adnListener;

    protected BaseAdn(AdnConfig adnInfo, AdTask adTask) {
        this.adnInfo = adnInfo;
        this.adTask = adTask;
        this.mContext = adTask.getContext();
    }

    public void setAdnListener(AdnListener listener) {
        this.adnListener = listener;
    }

    public void loadAd(AdnLoader.LoadRequest<T> request) {
        this.loadRequest = request;
    }

    public void onAdsLoaded(List<T> ads) {
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return adTask.getActivity();
    }

    protected Object getAdInfo(T ad) {
        return ad;
    }

    protected AdEntity createAdapter(String adId, Object adInfo, double price, JSONObject content) {
        return createAdapter(adId, adInfo, price, null, content, false, -1L);
    }

    protected AdEntity createAdapter(String adId, Object adInfo, double price, Object extra, JSONObject content, boolean cached, long expireAt) {
        AdEntity entity = new AdEntity(adId, price, adInfo);
        entity.put(1, content);
        adAdapter = new AdAdapter(entity, new SlotAdnInfo(adnInfo), adTask);
        return entity;
    }

    public boolean isReadyForShow() {
        return isReadyForShowImpl();
    }

    protected void notifyAdShown(AdAdapter adapter) {
        if (adnListener != null) adnListener.onAdShown(adapter);
    }

    protected void notifyAdClicked(AdAdapter adapter) {
        if (adnListener != null) adnListener.onAdClicked(adapter);
    }

    protected void notifyAdEvent(AdAdapter adapter, int event, Object data) {
        if (adnListener != null) adnListener.onAdEvent(adapter, event, data);
    }

    protected void onAdClose() {
        if (adnListener != null) adnListener.onAdClosed(adAdapter);
    }

    public abstract double getPrice(Object ad);

    public abstract boolean isReadyForShowImpl();

    public abstract void destroy();

    public abstract void sendLossNotification(AdAdapter adapter, int lossWinEcpm, int secondPrice);

    public abstract void sendWinNotification(AdAdapter adapter, int price);
}
