/*
 * Plays a circular reveal on an ad view placed in the activity's decor view, then shows a floating
 * view when it ends. display() picks the target: for TYPE_REVEAL a new closeable view, otherwise
 * the given content view moved under the decor view. runReveal() passes the config's geometry
 * string and scale to circularReveal(), which builds and starts the animator, then hides the view
 * and runs the end action when it finishes. Each public method catches Throwable and only prints
 * it, so failures never reach the caller.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CircularRevealHelper {

    public static CircularRevealHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CircularRevealHelper getInstance() {
        if (instance == null) {
            instance = new CircularRevealHelper();
        }
        return instance;
    }

    public static int TYPE_NONE = 0;
    public static int TYPE_REVEAL = 1;

    /**
     * Exceptions are only printed, so a null config leaves the end action unrun.
     */
    public void runReveal(View view, RevealConfig config, Runnable endAction) {
        try {
            circularReveal(view, config.params, config.scale, endAction);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Params are "centerX,centerY,startRadius,endRadius,duration"; the first four are multiplied by scale.
     */
    public final void circularReveal(final View view, String params, float scale, final Runnable endAction) {
        try {
            int centerX = 0;
            int centerY = 0;
            // The defaults shrink the clip from radius 2500 to 0 around the top-left corner over
            // 1000 ms, which leaves the view fully clipped.
            int startRadius = 2500;
            int endRadius = 0;
            int duration = 1000;
            if (!TextUtils.isEmpty(params)) {
                try {
                    String[] strings = params.split(",");
                    // Values apply only with exactly five fields. A bad number stops parsing, so
                    // fields already read keep their scaled values and the rest keep their
                    // defaults. Example: "100,200,0,800,500" with scale 1.5 gives center (150,
                    // 300), radii 0 to 1200 and duration 500. The + 0.5f makes the int cast round
                    // to nearest for non-negative values, so 150 + 0.5 becomes 150.
                    if (strings != null && strings.length == 5) {
                        centerX = (int) (Integer.parseInt(strings[0]) * scale + 0.5f);
                        centerY = (int) (Integer.parseInt(strings[1]) * scale + 0.5f);
                        startRadius = (int) (Integer.parseInt(strings[2]) * scale + 0.5f);
                        endRadius = (int) (Integer.parseInt(strings[3]) * scale + 0.5f);
                        duration = Integer.parseInt(strings[4]);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartDelay(0);
            // The view is made visible before starting so the reveal is drawn. It is set INVISIBLE
            // again when the animation ends, before endAction runs.
            view.setVisibility(View.VISIBLE);
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        view.setVisibility(View.INVISIBLE);
                        if (endAction != null) {
                            endAction.run();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings for one reveal; only type, name, params and scale are read in this class.
     */
    public static class RevealConfig {
        public int type;
        public String name;
        public String params;
        public int priority;
        public float scale = 1f;
        public boolean closeOnTouch = false;
        public boolean autoClose = false;
        public boolean dismissOnBack = false;
        public boolean loop = false;
    }
    public void display(final AdContentView contentView, final Context context, Activity activity, final RevealConfig config) {
        try {
            final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            final FloatingAdView floatingView = new FloatingAdView(context, rootView, config.name);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (floatingView != null) {
                        floatingView.show();
                    }
                    // Content is reported only for TYPE_NONE. For any other type, including values
                    // other than 0 or 1, the floating view is shown without reporting.
                    if (config.type == TYPE_NONE && contentView != null) {
                        contentView.reportContent();
                    }
                }
            };
            // The reveal on the closeable view is set as its end runnable before close() is
            // called, so whatever close() triggers can start it.
            if (config.type == TYPE_REVEAL) {
                final CloseableAdView closeableView = new CloseableAdView(context, rootView, config.name);
                closeableView.setAnimEndRunable(new Runnable() {
                    @Override
                    public void run() {
                        runReveal(closeableView, config, runnable);
                    }
                });
                closeableView.close();
            } else {
                if (contentView != null) {
                    // The view is detached from any current parent first, because
                    // ViewGroup.addView throws if the child already has one.
                    ViewGroup parent = (ViewGroup) contentView.getParent();
                    if (parent != null) {
                        parent.removeView(contentView);
                    }
                    rootView.addView(contentView);
                    runReveal(contentView, config, runnable);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
