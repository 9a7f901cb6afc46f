/*
 * Loading indicator that inflates a layout holding one image, fixes that image at 160 by 160
 * pixels and plays a GIF through the SDK's configured image loader. showLoading and postVisibility
 * only post work to a Handler on the main looper, so they can be called from any thread and run in
 * the order they were posted. The volatile isHidden flag records the last show or hide request, so
 * other threads can read it through the static isHidden helper.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.image.util.GifConfig;
import com.alimm.tanx.core.utils.LogUtils;

public class LoadingView extends LinearLayout {
    private Handler handler;
    private ImageView loadingImage;
    private volatile boolean isHidden = false;


    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public static boolean isHidden(LoadingView view) {
        return view.isHidden;
    }

    public static void postVisibility(LoadingView view, boolean visible) {
        view.postVisibility(visible);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tanx_layout_reward_view_loading, this, true);
        loadingImage = (ImageView) findViewById(R.id.iv_reward_loading);
        // LayoutParams takes raw pixels, so the size does not scale with screen density.
        loadingImage.setLayoutParams(new LayoutParams(160, 160));
        // Bound to the main looper so every posted visibility and loading change touches the view
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    private void updateVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    private void postVisibility(boolean visible) {
        handler.post(() -> updateVisibility(visible));
    }

    private void updateLoading(boolean isShow) {
        if (isShow) {
            isHidden = false;
            // With no SDK config nothing is loaded, yet isHidden is still cleared.
            if (TanxCoreSdk.getConfig() != null) {
                TanxCoreSdk.getConfig().getImageLoader().loadGif(new GifConfig(loadingImage, R.drawable.tanx_loading), new LoadingGifCallback(this));
            }
        } else {
            // The flag is set before hiding, so a reader on another thread sees hidden as soon as
            // the view goes GONE.
            isHidden = true;
            setVisibility(GONE);
        }
    }


    /**
     * loading展示
     */
    public final void showLoading(boolean isShow) {
        LogUtils.d("LoadingView", "showLoading, and isShow: " + isShow);
        // Posted rather than run directly, so with several quick calls the last one posted decides
        // the final state.
        handler.post(() -> updateLoading(isShow));
    }

}
