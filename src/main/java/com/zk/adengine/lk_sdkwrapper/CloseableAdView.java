/*
 * A full-size FrameLayout that shows an ad view produced by AdHostImpl for the given URL with
 * "close/" appended, and attaches itself to parentView during construction. The constructor runs
 * load, which creates the engine on first use, adds the returned content view, and then adds this
 * view to parentView, which must be a ViewGroup. Of the engine callbacks, only an "anim_end" text
 * event does anything: it runs the runnable given to setAnimEndRunable. release and close both
 * just resume the engine.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import eventlistener.AdEventListener2;
import ad.view.AdHostImpl;

import java.util.Map;

public class CloseableAdView extends FrameLayout {
    private String url;
    private Context context;
    private AdHostImpl engine;
    private View contentView = null;
    private View parentView;

    /**
     * Held until the engine reports "anim_end"; it is cleared after running, so each runnable set
     * fires at most once.
     */
    private Runnable animEndRunnable;

    private  AdEventListener2 listener = new AdEventListener2() {
        @Override
        public void loadSound(String url) {

        }

        @Override
        public void onAdTouchDown(MotionEvent event, int w, int h) {

        }

        @Override
        public void onAdTouchUp(MotionEvent event, int w, int h) {

        }

        @Override
        public void onAdFling(MotionEvent event1, MotionEvent event2, float vx, float vy) {

        }

        @Override
        public void onAdEvent() {
        }

        @Override
        public void reportEventData(String v, int vid, int value, Map<String, String> m) {

        }

        @Override
        public void reportEventText(String q, int vid, String t0) {
            if (q != null && q.equals("anim_end")) {
                if (animEndRunnable != null) {
                    animEndRunnable.run();
                    animEndRunnable = null;
                }
            }
        }

        @Override
        public void reportAdLoad(String q, int qsum, int v, int itemid, Map<String, String> m) {

        }


        @Override
        public void reportAdRequest(String q, int qsum, int v, int itemid, Map<String, String> m) {

        }

        @Override
        public void reportAdError(String q, int qsum, int v, int itemid, Map<String, String> m) {

        }

        @Override
        public void attachAdView(View view, Map<String, String> d) {

        }

        @Override
        public void vibrateShort() {

        }

    };

    public CloseableAdView(Context context, View parentView, String url) {
        super(context);
        this.context = context;
        try {
            // The URL always ends in "close/": both "ad" and "ad/" become "ad/close/". A null URL
            // throws here and is caught, so nothing is loaded.
            if (!url.endsWith("/"))
                url +="/close/";
            else url +="close/";
            this.url = url;
            this.parentView = parentView;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void release(){
        if(engine ==null){
            return;
        }
        // Does nothing before the engine exists; otherwise it only resumes the engine and leaves
        // the content in place.
        engine.resume();
    }

    public void close() {
        release();
    }

    public void load() {
        loadContent();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(contentView!=null){
            // After FrameLayout's own layout, the content is pinned at the top-left at its
            // measured size.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try{
            if(contentView!=null) {
                // The content and each of its direct children are measured against this view's
                // full specs. If the content is not a ViewGroup, the cast throws and is caught
                // after the content itself has been measured.
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup v = (ViewGroup)contentView;
                for(int i =0; i < v.getChildCount(); i++){
                    v.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setAnimEndRunable(Runnable extra) {
        this.animEndRunnable = extra;
    }

    public synchronized void loadContent() {
        try {
            if (engine == null) {
                engine =  new AdHostImpl(context,1,0,0);
            }
            contentView = engine.getOrCreateView(url, listener);
            // Only a content view without a parent is added, because addView throws for a view
            // that already has one.
            if (contentView != null && contentView.getParent() == null) {
                addView(contentView);
                this.invalidate();
            }
            if (parentView != null) {
                ((ViewGroup) parentView).addView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
