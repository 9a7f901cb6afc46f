package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves a theme attribute to its TypedValue.
 */
public final class ThemeAttrResolver {

    private ThemeAttrResolver() {
    }

    /**
     * Null when the context's theme does not set attr.
     */
    public static TypedValue resolveTypedValue(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /**
     * Throws IllegalArgumentException, naming functionName and the attribute, when the theme does
     * not set attr.
     */
    public static TypedValue resolveRequiredTypedValue(Context context, int attr, String functionName) {
        TypedValue value = resolveTypedValue(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(functionName + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value;
    }

    public static TypedValue resolveViewTypedValue(View view, int attr) {
        return resolveRequiredTypedValue(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
