/*
 * Walks BadgeDrawableUtils through a badge's life. A numbered badge attached with a FrameLayout
 * parent becomes that parent's foreground. One attached with no parent gets only its drawable
 * callback set. Both are then detached. Finally, badge states are saved into a
 * ParcelableSparseArray, sent through a Parcel, and built back into badges.
 */
package com.google.android.material.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.internal.ParcelableSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgeHelpersTest {

    @Test
    public void badgesAttachToTheirHostDetachAndComeBackFromSavedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BadgeDrawable reads MaterialComponents theme attributes, so the activity is wrapped in
        // that theme.
        Context context = new ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light);
        FrameLayout parent = new FrameLayout(context);
        View anchor = new View(context);
        parent.addView(anchor, 100, 50);
        activity.setContentView(parent);

        BadgeDrawable inParent = BadgeDrawable.create(context);
        inParent.setNumber(7);
        BadgeDrawableUtils.attachBadgeDrawable(inParent, anchor, parent);
        assertSame(inParent, parent.getForeground());
        BadgeDrawableUtils.detachBadgeDrawable(inParent, anchor);
        assertNull(parent.getForeground());

        BadgeDrawable inOverlay = BadgeDrawable.create(context);
        // With a null parent the badge takes the anchor's overlay path: it gets a callback, but
        // the parent's foreground stays null.
        BadgeDrawableUtils.attachBadgeDrawable(inOverlay, anchor, null);
        assertNotNull(inOverlay.getCallback());
        assertNull(parent.getForeground());
        BadgeDrawableUtils.detachBadgeDrawable(inOverlay, anchor);
        assertNull(inOverlay.getCallback());

        SparseArray<BadgeDrawable> badges = new SparseArray<>();
        badges.put(3, inParent);
        // A null badge under key 5 must come back as a null entry, so the restored array still has
        // two keys.
        badges.put(5, null);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(BadgeDrawableUtils.createParcelableBadgeStates(badges), 0);
        // Rewinds the parcel so the read starts at the Parcelable just written.
        parcel.setDataPosition(0);
        ParcelableSparseArray saved = parcel.readParcelable(ParcelableSparseArray.class.getClassLoader());
        SparseArray<BadgeDrawable> restored = BadgeDrawableUtils.createBadgeDrawablesFromSavedStates(context, saved);

        assertEquals(2, restored.size());
        assertEquals(7, restored.get(3).getNumber());
        assertNull(restored.get(5));
    }
}
