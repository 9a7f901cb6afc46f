/*
 * Stand-in for the Tanx SDK's image loader (TanxConfig.getImageLoader()). DEFAULT shows a GIF's
 * resource in its ImageView (as a still image) and reports success.
 */
package com.alimm.tanx.core.image;

import com.alimm.tanx.core.image.util.GifConfig;

public interface ITanxImageLoader {
    ITanxImageLoader DEFAULT = (config, callback) -> {
        config.getImageView().setImageResource(config.getResId());
        callback.onSuccess();
    };

    void loadGif(GifConfig config, GifCallback callback);

    interface GifCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
