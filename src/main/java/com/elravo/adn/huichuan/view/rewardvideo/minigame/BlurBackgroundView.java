/*
 * Shows an ad's first image over a blurred copy of that image inside a rounded-corner frame. The
 * constructor adds the full-size blur layer first. bindAd then stacks a sharp, center-cropped
 * image view on top of it and starts a bitmap load for the same URL. When the load succeeds, or
 * fails and a bundled fallback bitmap is found, the bitmap goes into the sharp view. A copy is
 * blurred on a worker, and the result is posted back through ThreadManager to fill the blur layer.
 * Errors while binding or blurring are caught and printed, not thrown.
 */
package com.elravo.adn.huichuan.view.rewardvideo.minigame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.elravo.adn.huichuan.data.HCAd;
import com.elravo.adn.huichuan.utils.HcAdUtils;
import com.elravo.adn.huichuan.view.feed.FeedImageInfo;
import com.elravo.adn.huichuan.webview.view.base.RoundCornerFrameLayout;
import com.elravo.api.BitmapOption;
import com.elravo.api.delegate.ImageLoadingListener;
import app.util4.StringUtils;
import com.elravo.common.Image;
import com.elravo.common.ThreadManager;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.iso.D;
import com.elravo.sdk.ui.RemoteImageView;
import com.elravo.sdk.util.BlurUtil;
import com.elravo.sdk.util.ResourceUtil;

import java.util.List;

public class BlurBackgroundView extends RoundCornerFrameLayout {
    private ImageView imageView;

    private ImageView blurImageView;

    public BlurBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public BlurBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs once for each loaded bitmap. The blurring happens off the calling thread, and the blur
     * layer is only set later, from the posted runnable.
     */
    private void blurBitmap(@NonNull Bitmap src) {
        try {
            BitmapOption options = (BitmapOption) D.newInstance(new Object[0], "com.elravo.api.BitmapOption", "()V");
            D.setField(options, Boolean.TRUE, "com.elravo.api.BitmapOption", "useStackBoxBlur");
            // Blurs a mutable ARGB_8888 copy so the worker never touches the bitmap already shown
            // in the sharp view. If the copy fails, nothing is blurred and the blur layer stays as
            // it was.
            Bitmap copySrc = src.copy(Bitmap.Config.ARGB_8888, true);
            if (copySrc == null) {
                return;
            }
            ThreadManager.execute(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run() {
                    // The useStackBoxBlur branch passes the width and height held in options to
                    // BlurUtil.blur. The other branch passes 0 and 0.
                    Bitmap blurredBitmap = ((Boolean) D.getField(options, "com.elravo.api.BitmapOption", "useStackBoxBlur", "Z"))
                            ? BlurUtil.blur(copySrc,
                            (Integer) D.getField(options, "com.elravo.api.BitmapOption", "width", "I"),
                            (Integer) D.getField(options, "com.elravo.api.BitmapOption", "height", "I"))
                            : BlurUtil.blur(copySrc, 0, 0);
                    // The copy is recycled as soon as the blur returns, because only the blurred
                    // result is kept.
                    copySrc.recycle();
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            // Leaves the blur layer unchanged when the blur produced null or a
                            // recycled bitmap.
                            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                                blurImageView.setImageBitmap(blurredBitmap);
                            }
                        }
                    });
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Called from bindAd after initView, so this view sits above the blur layer. A second bindAd
     * would add another image view and point imageView at the newest one.
     */
    private void addImageView(Image image) {
        imageView = new RemoteImageView(getContext(), image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);
    }

    /**
     * Fetches the same URL as a Bitmap so both layers get the same source. If neither the load nor
     * the fallback resource yields a usable bitmap, both layers keep their current content.
     */
    private void loadImage2(String avatar) {
        ImageLoadingListener imgLsn = new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String uri, String reason) {
                Bitmap defaultAvatar = ResourceUtil.getBitmap("noah_interstitial_blur_default");
                if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
                    imageView.setImageBitmap(defaultAvatar);
                    blurBitmap(defaultAvatar);
                }
            }

            @Override
            public void onLoadingSuccess(String uri, Bitmap bmp) {
                // Ignores a null or recycled bitmap, so neither layer changes.
                if (bmp == null || bmp.isRecycled()) {
                    return;
                }
                imageView.setImageBitmap(bmp);
                blurBitmap(bmp);
            }
        };

        SdkImgLoader.getInstance().loadImage(avatar, null, imgLsn);
    }

    /**
     * Runs from the constructor, so the blur layer is always the first child and ends up behind
     * the image added later.
     */
    private void initView() {
        // 背景毛玻璃
        blurImageView = new ImageView(getContext());
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(blurImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindAd(HCAd ad) {
        if (ad == null) {
            return;
        }

        try {
            // Only the first entry of the list is used. A null or empty list, or an empty URL,
            // leaves just the empty blur layer.
            List<FeedImageInfo> responses = HcAdUtils.getImageList(ad);
            if (responses != null && responses.size() > 0) {
                FeedImageInfo adResponse = responses.get(0);
                if (StringUtils.isNotEmpty(adResponse.getImageUrl())) {
                    addImageView((Image) D.newInstance(new Object[]{
                            adResponse.getImageUrl(), adResponse.getWidth(), adResponse.getHeight()
                    }, "com.elravo.common.Image", "(Ljava/lang/String;II)V"));
                    loadImage2(adResponse.getImageUrl());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
