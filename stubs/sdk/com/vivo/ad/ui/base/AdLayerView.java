/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.ad.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

/** One of the SDK's own views (exposure checks skip them as overlaps). */
public class AdLayerView extends FrameLayout {
    public AdLayerView(Context context) {
        super(context);
    }
}
