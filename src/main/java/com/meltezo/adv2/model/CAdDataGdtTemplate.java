/*
 * Wraps a template-rendered native express ad from the imported ad SDK. Construction starts a load
 * of one ad right away. onADLoaded stores the first returned view as adEntity and reports success
 * to the callback, or reports failure. Platform click, close, exposure and render-fail callbacks
 * go through the base eventListener. renderTemplate moves the loaded view into a container and
 * renders it.
 */
package com.meltezo.adv2.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Description: 外部广告-广点通
 *        模板渲染方式
 */
public class CAdDataGdtTemplate extends CAdBase<NativeExpressADView> implements NativeExpressAD.NativeExpressADListener {

	/**
	 * Full-width ad whose height adjusts to its content.
	 */
	private static final ADSize AD_SIZE = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
	private Activity mActivity;
	private AdCallBack<CAdData> adCallBack;
	private NativeExpressAD nativeExpressAD;

	public CAdDataGdtTemplate(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
		super(null, config);
		this.mActivity = activity;
		this.adCallBack = adCallBack;
		// Loading starts inside the constructor, after super has stored config, so results reach
		// callers only through adCallBack.
		requestAd();
	}

	private void requestAd() {
		nativeExpressAD = new NativeExpressAD(mActivity, AD_SIZE, config.getPosId(), this);
		// Requests exactly one ad.
		nativeExpressAD.loadAD(1);//广点通的加载接口
	}

	@Override
	public void destroy() {
		super.destroy();
		if (adEntity != null) {
			// Releases the platform view only if a load succeeded.
			adEntity.destroy();
		}
	}

	@Override
	public int getAdType() {
		return 1057;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public InteractionType getInteractionType() {
		return null;
	}

	@Override
	public int getMaterialType() {
		return 10003;
	}

	@Override
	public int getRenderType() {
		return 3;
	}

	@Override
	public String getSource() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {
		// No view is available from this callback, so null is passed on to the app.
		eventListener.onAdClick(null);
		hit("click", false);
	}

	@Override
	public void onADClosed(NativeExpressADView nativeExpressADView) {
		// Close goes to the base listener, which records it and notifies the app's onAdClose.
		eventListener.onAdClose();
		hit("close", false);
	}

	/**
	 * 广告曝光时调用
	 */
	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {
		eventListener.onAdShow();
		hit("exposure", false);
	}

	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

	}

	/**
	 * 请求返回数据时调用
	 */
	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		if (list != null && list.size() > 0) {
			// Only the first returned view is kept.
			adEntity = list.get(0);
			if (null != adCallBack) {
				adCallBack.onAdLoad(this);
			}
		} else {
			if (null != adCallBack) {
				adCallBack.onAdFail("广告加载失败");
			}

			// A failure hit is sent only for an empty or null list; onNoAD sends none.
			hit("download_failed", false);
		}
	}

	@Override // 请求拉取数据失败
	public void onNoAD(AdError adError) {
		if (null != adCallBack) {
			// The message is formatted as "code:message".
			adCallBack.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
		}
	}

	@Override
	public void onRenderFail(NativeExpressADView nativeExpressADView) {
		eventListener.onRenderFail();
	}

	@Override
	public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

	}

	@Override
	public void registerClickView(Activity activity, ViewGroup view, List<View> list, List<View> list1) {
	}

	@Override
	public void renderTemplate(ViewGroup view) {
		super.renderTemplate(view);
		if (adEntity != null) {
			// A view may have only one parent, so it is detached before being added again. This
			// clears all of the old parent's children, not just the ad.
			ViewGroup groupParent = (ViewGroup) adEntity.getParent();
			if (groupParent != null) {
				groupParent.removeAllViews();
			}
			// Empties the target container so the ad is its only child.
			if (view.getChildCount() > 0) {
				view.removeAllViews();
			}

			view.addView(adEntity);
			// Rendering runs after the view is attached to the container.
			adEntity.render();
		} else {
			return;
		}
	}
}
