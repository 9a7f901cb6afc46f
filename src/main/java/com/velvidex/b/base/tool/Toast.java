/*
 * Builds centered custom toasts from an inflated text layout with an optional icon above the text.
 * The public methods call the Object overload, which sets the text and icon, and that calls the
 * View overload, which creates, adapts and shows the platform toast. Only showOnceLong reads and
 * writes the static last text and time.
 */
package com.velvidex.b.base.tool;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvidex.b.base.R;

import context.AppContextHolder;
import support.ToastCompat;

public class Toast {

    private static Object lastText;
    private static long lastTime;
    private static final int LONG_TIME = 3500;



    @SuppressLint("InflateParams")
    private static void showToast(Object object, int resIcon, int duration) {
        // Does nothing when content is null, the icon id is negative or no context is held; an
        // icon id of 0 sets no drawable.
        if (object!=null&&resIcon>=0&&AppContextHolder.getContext() != null) {
            TextView textView = (TextView) LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.sdk_toast, null);
            // An Integer is used as a string resource id, and anything else is shown through its
            // toString.
            if (object instanceof Integer) {
                textView.setText((Integer) object);
            } else {
                textView.setText(object.toString());
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0,resIcon,0,0);
            showToast(textView, duration);
        }
    }



    private static void showToast(View view, int duration) {
        try {
            android.widget.Toast ts = new android.widget.Toast(AppContextHolder.getContext());
            ts.setView(view);
            ts.setDuration(duration);
            ts.setGravity(Gravity.CENTER,0,0);
            ToastCompat.applyCompat(ts);
            ts.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static void show(Object content) {
        showToast(content, 0, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showLong(View view) {
        showToast(view, android.widget.Toast.LENGTH_LONG);
    }


    public static void showOnceLong(Object content) {
        // Skip repeating the same text while the previous long toast is still visible
        if (content != null && content.equals(lastText)
                && System.currentTimeMillis() - lastTime < LONG_TIME)
            return;
        showToast(content, 0, android.widget.Toast.LENGTH_LONG);
        // Both values are recorded after every call that passes the check, so text shown at 0 ms
        // is skipped at 2000 ms but shown again at 4000 ms.
        lastTime = System.currentTimeMillis();
        lastText = content;
    }
}
