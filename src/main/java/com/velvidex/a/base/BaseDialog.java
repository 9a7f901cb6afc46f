/*
 * Base for dialogs that supply their own layout, screen position and view setup. onCreate inflates
 * the layout and then sizes and places the window. A centered dialog takes 90% of the screen width
 * and 70% of its height. A bottom dialog spans the full width, takes the height of its content and
 * slides in. The window background is set transparent, and initView runs last, once the content
 * exists.
 */
package com.velvidex.a.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvidex.a.R;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public enum LocationView {
        CENTER,
        BOTTOM;
    }

    public abstract int getLayoutId();

    public abstract LocationView getLocationView();

    public abstract void initView();

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        switch (getLocationView()) {
            // default is grouped with CENTER, so any value without its own case gets the centered
            // sizing.
            default:
            case CENTER:
                window.setGravity(Gravity.CENTER);
                // Example: on a 1080×2340 px screen the dialog is 972 px wide and 1638 px tall;
                // the casts drop any fractions.
                attributes.width = (int) (metrics.widthPixels * 0.9);
                attributes.height = (int) (metrics.heightPixels * 0.7);
                break;
            case BOTTOM:
                window.setGravity(Gravity.BOTTOM);
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setWindowAnimations(R.style.DialogAnimation_SlideBottom);
                break;
        }
        // The size changes only take effect once the modified attributes are written back to the
        // window.
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Called after setContentView, so subclasses can look up their views here.
        initView();
    }
}
