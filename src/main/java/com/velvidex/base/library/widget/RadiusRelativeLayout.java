/*
 * Rounds the layout's corners through its outline rather than in onDraw. The outline provider
 * takes the rectangle from the view's size whenever it is asked, and clipToOutline keeps the
 * children drawn inside it.
 */
package com.velvidex.base.library.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded corners (8 dp).
 */
public class RadiusRelativeLayout extends RelativeLayout {

    public RadiusRelativeLayout(Context context) {
        // Delegates so that both constructors set up the outline.
        this(context, null);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        round(this);
    }

    /**
     * Package-visible, so other views in this package can be given the same corners.
     */
    static void round(View view) {
        final float radius = 8 * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Width and height are read each time the outline is asked for, so it follows
                // changes of size.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
