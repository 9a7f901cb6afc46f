/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** The engine's layer over an adn's ad (its marks and close button in the real engine); empty here. */
public class AdOverlayView extends FrameLayout {
    public AdOverlayView(Context context, Object overlayConfig) {
        super(context);
    }
}
