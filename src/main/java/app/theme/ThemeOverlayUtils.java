/*
 * Wraps a Context in the theme overlay read from the materialThemeOverlay attribute, then
 * reapplies any theme set on the view itself so that theme takes priority over the overlay. Both
 * ids are read through obtainStyledAttributes and are 0 when absent.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {

    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static int resolveOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayThemeResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayThemeResId;
    }

    public static int resolveThemeId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appCompatThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // The platform android:theme wins; the app-level theme is used only when the platform one
        // is 0.
        return androidThemeId == 0 ? appCompatThemeId : androidThemeId;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayId = resolveOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // Wrapping is skipped when the context is already a ContextThemeWrapper with this same
        // overlay.
        boolean shouldApplyOverlay = !(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != overlayId;
        if (overlayId == 0 || !shouldApplyOverlay) return context;
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, overlayId);
        int themeId = resolveThemeId(context, attrs);
        // Applied after the overlay with force set to true, so the view's own theme values
        // override the overlay's.
        if (themeId != 0) wrappedContext.getTheme().applyStyle(themeId, true);
        return wrappedContext;
    }
}
