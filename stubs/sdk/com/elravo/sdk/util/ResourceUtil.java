/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import stubs.adnet.AdNet;

/** The engine's resources by name, from the app's package. */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    @SuppressLint("DiscouragedApi")
    public static Drawable getDrawable(String name) {
        Context c = AdNet.context();
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return c.getResources().getDrawable(id, null);
    }
}
