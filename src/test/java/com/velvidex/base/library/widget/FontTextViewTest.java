/*
 * Builds a FontTextView from attributes that turn the stroke on with a red colour and a 3px width,
 * shows it in a plain activity, then draws it once onto a bitmap. The invalidation flag is cleared
 * just before that draw, so only the draw itself could set it again.
 */
package com.velvidex.base.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

    /** Stroke attributes read from the layout; a stroked draw leaves the text colour as it was and asks for no redraw. */
    @Test
    public void strokedDrawKeepsColourAndSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.meltezo.base.sdk.R.attr.strokeEnabled, "true")
                .addAttribute(com.meltezo.base.sdk.R.attr.strokeTextColor, "#FF0000")
                .addAttribute(com.meltezo.base.sdk.R.attr.strokeTextWidth, "3px")
                .build();
        FontTextView view = new FontTextView(activity, attrs);
        view.setText("描边");
        view.setTextColor(Color.BLUE);
        activity.setContentView(view);
        // Runs the pending layout and drawing work, so invalidations from setup are done before
        // the flag is cleared.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(view).clearWasInvalidated();
        // An offscreen 200 by 80 canvas; what lands in the bitmap is not checked.
        view.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
        // The blue set before layout must still be the current colour after the stroked pass.
        assertEquals(Color.BLUE, view.getCurrentTextColor());
        assertFalse(shadowOf(view).wasInvalidated());
    }
}
