/*
 * Stand-in for the Tanx SDK's config (com.alimm.tanx.core.config.TanxConfig): holds the image
 * loader, by default the SDK's own (ITanxImageLoader.DEFAULT).
 */
package com.alimm.tanx.core.config;

import com.alimm.tanx.core.image.ITanxImageLoader;

public class TanxConfig {
    private ITanxImageLoader imageLoader = ITanxImageLoader.DEFAULT;

    public ITanxImageLoader getImageLoader() {
        return imageLoader;
    }
}
