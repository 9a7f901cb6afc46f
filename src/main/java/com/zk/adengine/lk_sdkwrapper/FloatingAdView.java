/*
 * Shows an engine-rendered floating ad that starts GONE, sized to its content, loaded through
 * AdHostImpl from the URL with "floating/" appended. Loading does not attach it to anything. It is
 * attached only when the engine fires vibrateShort: that callback reads the ad's size and position
 * from the engine's session parameters and posts the add to parentView on the main thread. show
 * then makes it visible and resumes the engine. All other engine callbacks are empty.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import eventlistener.AdEventListener2;
import ad.view.AdHostImpl;

import java.util.Map;

public class FloatingAdView extends FrameLayout {
    private String url;
    private Context context = null;
    private AdHostImpl engine;
    private View contentView = null;
    private View parentView;

    private AdEventListener2 listener = new AdEventListener2() {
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
            // 按会话参数中的位置把浮层添加到父view上
            try {
                // If any parameter read or cast throws, the exception is printed, nothing is
                // posted and the view stays detached.
                int w = (int) engine.getSessionManager().getParam("ad_width");
                int h = (int) engine.getSessionManager().getParam("ad_height");
                int x = (int) engine.getSessionManager().getParam("ad_x");
                int y = (int) engine.getSessionManager().getParam("ad_y");

                // The add is posted to the main looper because view hierarchy changes must run on
                // the UI thread, whichever thread delivers this callback.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable(){
                            @Override
                            public void run() {
                                try{
                                    // The parent check makes repeated callbacks harmless: only the
                                    // first one adds and positions the view.
                                    if(getParent()==null){
                                        LayoutParams lp = new LayoutParams(w,h);
                                        ((ViewGroup) parentView).addView(((FrameLayout)FloatingAdView.this), lp);
                                        // Position is applied as translation, not margins: with
                                        // ad_x 40 and ad_y 120, the view is drawn 40px right of
                                        // and 120px below where the parent lays it out.
                                        setTranslationX(x);
                                        setTranslationY(y);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public FloatingAdView(Context context, View parentView, String url) {
        super(context);
        this.context = context;
        try {
            // Both "ad" and "ad/" become "ad/floating/". A null URL throws here and is caught, so
            // loading is skipped.
            if (!url.endsWith("/"))
                url +="/floating/";
            else url +="floating/";
            this.url = url;
            this.parentView = parentView;
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Stays hidden until show is called, even after vibrateShort has attached it.
            setVisibility(GONE);
            load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling show before vibrateShort has attached the view makes it visible, but it has no
     * parent to appear in yet.
     */
    public void show() {
        setVisibility(VISIBLE);
        release();
    }

    public void load() {
        loadContent();
    }

    public synchronized void loadContent() {
        try {
            if (engine == null) {
                engine = new AdHostImpl(context,1,0,0);
            }
            contentView = engine.getOrCreateView(url, listener);
            // Only a content view without a parent is added, because addView rejects a view that
            // already has one.
            if (contentView != null && contentView.getParent() == null) {
                addView(contentView);
                this.invalidate();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(contentView!=null){
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try{
            if(contentView!=null) {
                // The content and its direct children all get this view's specs. If the content is
                // not a ViewGroup, the cast throws and is caught.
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

    public synchronized void release(){
        if(engine ==null){
            return;
        }
        engine.resume();
    }

}
