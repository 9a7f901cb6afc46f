/*
 * Stand-in for the vivo ad SDK, which can't be had here: only the members the app calls.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** One of the SDK's own views (exposure checks skip them as overlaps). */
public class AdWidgetView extends FrameLayout {
    public AdWidgetView(Context context) {
        super(context);
    }
}
