/*
 * Hosts one video player view that fills this container and forwards playback, sizing, parsing and
 * control calls to it. Until the player reports itself prepared, an image loaded from
 * config.basePath plus the set name is drawn over the player's area. When the player starts
 * rendering, BitmapRecycleCallback frees that image and requests a redraw so the player shows
 * through.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import engine.AdContext;

import element.StateElement;

import org.xmlpull.v1.XmlPullParser;

/**
 * Container view that hosts a VideoView2 and draws a cached image
 * until the video is prepared.
 */
public class MediaContainerView extends ViewGroup implements StateElement {
    public VideoView2 player;
    public String imagePath;
    public Bitmap cachedBitmap;
    public AdContext config;

    /**
     * The player gets a recycle callback bound to this instance, so its render-start event clears
     * this container's placeholder image.
     */
    public MediaContainerView(AdContext config) {
        super(config.context);
        this.config = config;
        player = new VideoView2(config, new BitmapRecycleCallback());
        addView(player);
    }

    public MediaPlayer getCurMediaplay() {
        return player.getmMediaPlayer();
    }

    public int getCurPlayCount() {
        return player.getCurPlayCount();
    }

    public float getCurProcess() {
        return player.getCurProcess();
    }

    public float getHeightValue() {
        return player.getHeightValue();
    }

    @Override
    public String getName() {
        return player.getName();
    }

    public float getWidthValue() {
        return player.getWidthValue();
    }

    public float getXValue() {
        return player.getXValue();
    }

    public float getYValue() {
        return player.getYValue();
    }

    public void updatePlayback(boolean enable, boolean requireNotMuted) {
        player.setPlayEnabled(enable, requireNotMuted);
    }

    public void start() {
        player.onAttach();
    }

    public void pause() {
        player.onDetach();
    }

    /**
     * Frees the player's resources once; a second call does nothing because player is cleared.
     */
    public void release() {
        if (player != null) {
            player.releaseResources();
            player = null;
        }
    }

    /**
     * The tag is ignored; the player reads the attributes, and its result is returned.
     */
    public boolean parseNode(XmlPullParser parser, String tag) {
        boolean parsed = player.parseAttributes(parser);
        return parsed;
    }

    public void setVideoMute(boolean muted) {
        player.setVideoMute(muted);
    }

    public void setImagePath(String name) {
        // The path is a plain concatenation of basePath and name.
        imagePath = config.basePath + name;
    }

    public void setMediaSource(String userAgent, int sourceType, String baseUrl, String fileName, String mimeType) {
        player.configure(userAgent, sourceType, baseUrl, fileName, mimeType);
    }

    public void setSound(float volume) {
        player.setSound(volume);
    }

    @Override
    public void propagateValue(String eventName) {

    }

    @Override
    public void setBooleanValue(String controlInstruction) {
        player.control(controlInstruction);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The player always fills the container from its top-left corner, whatever bounds this
        // view was given.
        player.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        player.measure(widthMeasureSpec, heightMeasureSpec);
        // The container takes the player's measured size, so it is as large as the player asks to
        // be under the same specs.
        setMeasuredDimension(player.getMeasuredWidth(), player.getMeasuredHeight());
    }

    @Override
    public void handleCommand(String commandName) {

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The image is drawn after the children, so it covers the player until prepared is set. It
        // is decoded once and kept; a failed decode leaves it null, so decoding is tried again on
        // the next draw.
        if (player.prepared) return;
        if (imagePath == null) return;
        if (cachedBitmap == null) {
            cachedBitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (cachedBitmap == null) return;
        Rect targetRect = new Rect(0, 0, getMeasuredWidth(),getMeasuredHeight());
        canvas.drawBitmap(cachedBitmap, null, targetRect, null);
    }

    public class BitmapRecycleCallback implements VideoView2.OnRenderStartListener {

        @Override
        public void onRenderStart() {
            // The recycled check avoids recycling twice. Clearing the field makes dispatchDraw
            // decode the image again if it runs before prepared is set.
            if (cachedBitmap!=null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            // getHandler() is null while the view is detached, and then no redraw is requested;
            // otherwise invalidate is queued on the view's thread instead of being called here.
            Handler handler = getHandler();
            if (handler!=null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                },0);
            }
        }
    };
    
}
