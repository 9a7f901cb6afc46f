package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import com.alimm.tanx.core.image.ITanxImageLoader;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * The loading GIF's callback (LoadingView.updateLoading): the view shows once its GIF is in, unless
 * showLoading(false) hid it meanwhile; without its GIF it stays out of sight.
 */
final class LoadingGifCallback implements ITanxImageLoader.GifCallback {
    private final LoadingView view;

    LoadingGifCallback(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
        if (!LoadingView.isHidden(view)) {
            LoadingView.postVisibility(view, true);
        }
    }

    @Override
    public void onFailure(String message) {
        LogUtils.d("LoadingView", "loading gif failed: " + message);
        LoadingView.postVisibility(view, false);
    }
}
