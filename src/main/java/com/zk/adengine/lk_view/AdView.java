/*
 * Draws one bitmap element of a template. Parsing reads the base attributes, then src and
 * xfermode, and loads the bitmap through the shared loader into a per-element cache keyed by
 * source name. A zero width or height takes the bitmap's size. A Mask child replaces the drawn
 * bitmap with its masked result. SourcesAnimation children have every keyframe source loaded into
 * the same cache while parsing, so setSource later finds them there.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import animation.SourcesAnimation;
import engine.AdContext;
import frame.BitmapFrame;
import graphics.XfermodeUtil;

/**
 * An Image element: the bitmap named by src (w and h default to its size), drawn with its
 * xfermode if it has one, through a Mask child if it has one. A SourcesAnimation child switches
 * src over time; its images are fetched while the template is read.
 */
public class AdView extends BaseElement {
    public String src;
    public String xfermode;
    public BitmapFrame frame;
    public MaskElement mask;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled into bounds.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Frames cached by source name; a null load result is stored too, but get then returns null
     * and the load is tried again.
     */
    public final HashMap<String, BitmapFrame> frames = new HashMap<String, BitmapFrame>();

    public AdView(AdContext context) {
        super(context);
    }

    public boolean parse(XmlPullParser xml, String tag) {
        try {
            readBaseAttributes(xml);
            src = xml.getAttributeValue(null, "src");
            xfermode = xml.getAttributeValue(null, "xfermode");
            if (xfermode != null) paint.setXfermode(XfermodeUtil.create(xfermode));
            frame = frame(src);
            // With no w or a w of 0 and a 100 by 50 bitmap, the element becomes 100 by 50. If no
            // frame was loaded, the call throws and parse returns false.
            if (elementWidth() == 0 || elementHeight() == 0) {
                setSize(frame.getWidth(), frame.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return parseChildren(xml, tag);
    }

    private BitmapFrame frame(String name) {
        BitmapFrame loaded = frames.get(name);
        if (loaded == null) {
            // The third argument is passed through unchanged.
            loaded = imageLoader.load(name, this, 3);
            frames.put(name, loaded);
        }
        return loaded;
    }

    @Override
    public void parseChild(XmlPullParser xml, String tag) {
        if (tag.equals("Mask")) {
            MaskElement element = new MaskElement(context, this);
            // The mask is kept only if it inflates without error.
            if (element.inflate(xml, tag)) mask = element;
        } else if (tag.equals("SourcesAnimation")) {
            SourcesAnimation animation = new SourcesAnimation(this);
            if (animation.parse(xml)) {
                // Each keyframe source is loaded now, while parsing, so switching src at run time
                // is a cache lookup.
                for (Object keyframe : animation.keyframes) {
                    frame(((SourcesAnimation.SourceKeyframe) keyframe).source);
                }
                context.registerAnimation(animation);
                animations.add(animation);
                // If the element is already playing, the new animation starts at once, the same as
                // in BaseElement.
                if (playing) animation.start();
            }
        } else {
            super.parseChild(xml, tag);
        }
    }

    public String getXfermode() {
        return xfermode;
    }

    public Bitmap getBitmap() {
        return frame == null ? null : frame.getBitmap();
    }

    /**
     * If loading throws a RuntimeException, frame and src both keep their old values, but the view
     * is still invalidated.
     */
    public void setSource(String source) {
        try {
            frame = frame(source);
            src = source;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap;
        // The mask is rendered on every draw, and its result is drawn instead of the plain bitmap.
        if (mask != null) {
            mask.render();
            bitmap = mask.getMaskedBitmap();
        } else {
            bitmap = getBitmap();
        }
        // With a null source rect, the whole bitmap is scaled into bounds, which spans 0,0 to the
        // element's width and height.
        if (bitmap != null) canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
