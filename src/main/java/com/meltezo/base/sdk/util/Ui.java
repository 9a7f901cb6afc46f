/*
 * Converts between dp and pixels and reads screen or window sizes from the WindowManager's default
 * display. It uses the context held by AppContextHolder unless a context is passed in.
 */
package com.meltezo.base.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import context.AppContextHolder;

public class Ui {
    /**
     * These three values are computed once, when the class loads, and never refreshed; the getters
     * below query the display again on each call.
     */
    public static float density = getDisplayMetrics().density;
    public static int screenHeight = Ui.getScreenHeight();
    public static int screenWidth = Ui.getScreenWidth();

    public static int dpToPx(int dp) {
        if (AppContextHolder.getContext() == null) {
            // Without a context the value is returned unchanged, as if the density were 1.
            return dp;
        }
        DisplayMetrics metrics = AppContextHolder.getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int pxToDp(int px) {
        // Adding 0.5 before the truncating cast rounds to the nearest whole number for
        // non-negative results, e.g. 47 px at density 3 gives 15.67 + 0.5, which becomes 16.
        return (int) (px / density + 0.5f);
    }

    public static View show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public static DisplayMetrics getWindowMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A null context yields a fresh DisplayMetrics whose fields were never filled from a
        // display.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getWindowMetrics(AppContextHolder.getContext());
    }

    public static int getScreenHeight() {
        return getWindowMetrics(AppContextHolder.getContext()).heightPixels;
    }

    public static int getScreenWidth() {
        return getWindowMetrics(AppContextHolder.getContext()).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return getWindowMetrics(context).heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return getWindowMetrics(context).widthPixels;
    }

}
