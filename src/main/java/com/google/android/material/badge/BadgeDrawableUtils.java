/*
 * Attaches a badge drawable to a view, detaches it again, keeps its bounds in step with the view,
 * and converts between live badges and their parcelable saved states. A badge is hosted either as
 * the foreground of a given FrameLayout or in the view's own overlay. Attach picks the host and
 * detach finds it again through the drawable's callback, so the two must be used as a pair. The
 * two conversion methods mirror each other, keyed by the same integer ids.
 */
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.internal.ParcelableSparseArray;

/**
 * {@link BadgeDrawable} 相关工具类
 */
public abstract class BadgeDrawableUtils {
    public static final boolean USE_COMPAT_PARENT = false;

    public static void attachBadgeDrawable(@NonNull BadgeDrawable badgeDrawable, @NonNull View view, @Nullable FrameLayout customBadgeParent) {
        // Bounds are set before the badge is added to either host, so it is placed correctly from
        // its first draw.
        setBadgeDrawableBounds(badgeDrawable, view, customBadgeParent);
        if (customBadgeParent != null) {
            customBadgeParent.setForeground(badgeDrawable);
        } else {
            if (USE_COMPAT_PARENT) {
                throw new IllegalArgumentException("Trying to reference null customBadgeParent");
            }

            view.getOverlay().add(badgeDrawable);
        }
    }

    /**
     * Detaches from the same host attachBadgeDrawable chose. A null badge is ignored.
     */
    public static void detachBadgeDrawable(@Nullable BadgeDrawable badgeDrawable, @NonNull View view) {
        if (badgeDrawable == null) {
            return;
        }
        // Setting a FrameLayout foreground makes that layout the drawable's callback, which is how
        // a foreground-hosted badge is told apart from an overlay-hosted one here.
        if (USE_COMPAT_PARENT || badgeDrawable.getCallback() instanceof FrameLayout) {
            ((FrameLayout) badgeDrawable.getCallback()).setForeground(null);
        } else {
            view.getOverlay().remove(badgeDrawable);
        }
    }

    public static void setBadgeDrawableBounds(@NonNull BadgeDrawable badgeDrawable, @NonNull View view, @Nullable FrameLayout customBadgeParent) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);

        // The drawing rect is the view's scrolled visible area, and updateBadgeCoordinates then
        // positions the badge relative to the view and the optional parent.
        badgeDrawable.setBounds(rect);
        badgeDrawable.updateBadgeCoordinates(view, customBadgeParent);
    }

    public static void updateBadgeBounds(Rect rect, float centerX, float centerY, float halfWidth, float halfHeight) {
        // The int cast truncates each edge toward zero, e.g. centerX 10 and halfWidth 3.5 give
        // left 6 and right 13.
        rect.set((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
    }

    @NonNull
    public static SparseArray<BadgeDrawable> createBadgeDrawablesFromSavedStates(@NonNull Context context, @NonNull ParcelableSparseArray savedBadges) {
        SparseArray<BadgeDrawable> badgeList = new SparseArray<>(savedBadges.size());

        for (int i = 0; i < savedBadges.size(); i++) {
            int savedId = savedBadges.keyAt(i);
            BadgeDrawable.SavedState stateToRestore = (BadgeDrawable.SavedState) savedBadges.valueAt(i);

            // A null saved state stays a null entry under its id, so keys survive the round trip
            // with createParcelableBadgeStates.
            BadgeDrawable badgeDrawable = stateToRestore != null ? BadgeDrawable.createFromSavedState(context, stateToRestore) : null;
            badgeList.put(savedId, badgeDrawable);
        }

        return badgeList;
    }

    @NonNull
    public static ParcelableSparseArray createParcelableBadgeStates(@NonNull SparseArray<BadgeDrawable> badges) {
        ParcelableSparseArray states = new ParcelableSparseArray();

        for (int i = 0; i < badges.size(); i++) {
            int key = badges.keyAt(i);
            BadgeDrawable value = badges.valueAt(i);
            BadgeDrawable.SavedState state = value != null ? value.getSavedState() : null;
            states.put(key, state);
        }

        return states;
    }
}
