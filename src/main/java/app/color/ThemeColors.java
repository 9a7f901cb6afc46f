/*
 * Static helpers that resolve theme attributes to color ints or ColorStateLists and blend colors.
 * Attribute lookup goes through ThemeAttrResolver. resolveTypedColor then turns the TypedValue
 * into a color, loading a color resource when one is referenced and using the raw data otherwise.
 * The find and OrDefault variants return null or a fallback when the attribute is not resolved,
 * and the blend helpers build on ColorUtils compositing.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import theme.ThemeAttrResolver;

public abstract class ThemeColors {

    @ColorInt
    public static int resolveAttrColor(@NonNull View view, @AttrRes int attr) {
        return resolveTypedColor(view.getContext(), ThemeAttrResolver.resolveViewTypedValue(view, attr));
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View view, @AttrRes int attr,int defaultColor) {
        return resolveColorOrDefault(view.getContext(), attr,defaultColor);
    }

    @ColorInt
    public static int resolveColorAttr(@NonNull Context context, @AttrRes int attr, String functionName) {
        TypedValue typedValue = ThemeAttrResolver.resolveRequiredTypedValue(context, attr, functionName);
        return resolveTypedColor(context, typedValue);
    }

    @ColorInt
    public static int resolveTypedColor(@NonNull Context context, @Nullable TypedValue value) {
        // A referenced resource is loaded through ContextCompat; an inline color literal has no
        // resource id and its ARGB value sits in data.
        if (value.resourceId != Resources.ID_NULL) {
            return androidx.core.content.ContextCompat.getColor(context, value.resourceId);
        } else {
            return value.data;
        }
    }

    @ColorInt
    public static Integer findColor(@NonNull Context context, @AttrRes int attr) {
        // Returns null when the attribute is not resolved, so callers can pick a fallback.
        TypedValue typedValue = ThemeAttrResolver.resolveTypedValue(context, attr);
        return typedValue != null?
                resolveTypedColor(context, typedValue) : null;
    }

    @ColorInt
    public static int resolveColorOrDefault(@NonNull Context context, @AttrRes int attr, int defaultColor) {
        Integer color = findColor(context, attr);
        return color != null? color : defaultColor;
    }

    @ColorInt
    public static int blendWithAlpha(@ColorInt int base, @ColorInt int overlay, float alphaRatio) {
        // Scales the overlay's own alpha by alphaRatio before compositing. Example: overlay alpha
        // 200 with ratio 0.5 becomes 100. The scaled alpha must stay within 0..255 or
        // setAlphaComponent throws.
        int alpha = Math.round((float) Color.alpha(overlay) * alphaRatio);
        return blendOver(base, ColorUtils.setAlphaComponent(overlay, alpha));
    }

    @ColorInt
    public static int blendOver(@ColorInt int background, @ColorInt int foreground) {
        // compositeColors takes the foreground first and draws it over the background.
        return ColorUtils.compositeColors(foreground, background);
    }

    @ColorInt
    public static int blendViewColors(@NonNull View view, @AttrRes int baseAttr, @AttrRes int overlayAttr, float alphaRatio) {
        return blendWithAlpha(resolveAttrColor(view, baseAttr), resolveAttrColor(view, overlayAttr), alphaRatio);
    }

    @Nullable
    public static ColorStateList resolveColorStateList(@NonNull Context context, @AttrRes int attr) {
        TypedValue typedValue = ThemeAttrResolver.resolveTypedValue(context, attr);
        if (typedValue == null) {
            return null;
        } else {
            if (typedValue.resourceId != Resources.ID_NULL) {
                return androidx.core.content.ContextCompat.getColorStateList(context, typedValue.resourceId);
            } else {
                // A zero data value gives null rather than a transparent list.
                return typedValue.data != 0 ? ColorStateList.valueOf(typedValue.data) : null;
            }
        }
    }

    public static boolean isLight(@ColorInt int color) {
        // Zero, fully transparent black, is never light; otherwise luminance above 0.5 counts as
        // light.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5D;
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0L, to = 255L) int alpha) {
        // Multiplies the existing alpha rather than replacing it, truncating by integer division.
        // Example: color alpha 128 with alpha 128 gives 16384 / 255 = 64.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }
}
