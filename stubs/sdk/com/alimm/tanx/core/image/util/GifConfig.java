/*
 * Stand-in for the Tanx SDK's GIF request: which drawable to show in which ImageView.
 */
package com.alimm.tanx.core.image.util;

import android.widget.ImageView;

public class GifConfig {
    private final ImageView imageView;
    private final int resId;

    public GifConfig(ImageView imageView, int resId) {
        this.imageView = imageView;
        this.resId = resId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getResId() {
        return resId;
    }
}
