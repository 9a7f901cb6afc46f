/*
 * Ad container view built from XML layout attributes. It draws an optional bitmap background
 * beneath its children and gates touches with a flag that can be set or toggled. It lets touches
 * inside the area of the element named "jump" pass through unhandled. parseLayout reads base
 * attributes, may register a one-shot global-layout listener that reports an "onGlobalLayout"
 * event, sets the background, then parses children.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import frame.BitmapFrame;
import engine.AdContext;

import org.xmlpull.v1.XmlPullParser;

public class AdLinkView extends BaseElement
  {
    /**
     * Shared by dispatchTouchEvent and isClickable, so while false every event is refused and the
     * view reports itself as not clickable.
     */
    public boolean touchEnabled = true;
    public BitmapFrame backgroundImage;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Stays null when the "jump" view is neither a BaseElement nor a MediaContainerView, and then
     * no event counts as inside the area.
     */
    public Rect jumpRect = null;

    // The "jump" element's area is captured on touch down and reused for the rest of the gesture
    public final boolean isInsideJumpArea(MotionEvent event) {
        
      // The rect is refreshed only when a gesture starts. Move and up events reuse the rect taken
      // at that down event.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        View jumpView = this.context.findElementView("jump");
        this.jumpRect = getViewRect(jumpView);
      }

      if (this.jumpRect != null) {
        // Coordinates are truncated to int, and Rect.contains includes the left and top edges but
        // excludes the right and bottom, so x equal to right is outside.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (this.jumpRect.contains(x, y)) {
          return true;
        }
      }
      return false;
    }

    public AdLinkView(AdContext context) {
      super(context);
    }

    @Override
    public void setTouchEnabledValue(String value)
    {
      // Values other than "true", "false" and "toggle" leave the flag unchanged, and a null value
      // throws NullPointerException.
      if (value.equals("true")) {
        this.touchEnabled = true;
      } else if (value.equals("false")) {
        this.touchEnabled = false;
      } else if (value.equals("toggle"))
        this.touchEnabled = (!this.touchEnabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
      // Returning false tells the parent the event was not handled, so neither this view nor its
      // children see it.
      if (!this.touchEnabled) return false;
      if (isInsideJumpArea(event)) {
        return false;
      }

      return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean isClickable()
    {
      return this.touchEnabled;
    }

    @Override
    public void draw(Canvas canvas)
    {
      // The bitmap is drawn unscaled at the top-left before super.draw, so children paint over it.
      if ((this.backgroundImage != null) && (this.backgroundImage.getBitmap() != null))
        canvas.drawBitmap(this.backgroundImage.getBitmap(), 0.0F, 0.0F, null);
      super.draw(canvas);
    }

    public boolean parseLayout(XmlPullParser parser, String src_dir)
    {
      try
      {
        readBaseAttributes(parser);
        String viewListener = parser.getAttributeValue(null, "viewlistener");
        addLayoutListener(viewListener);

        String bgPath = parser.getAttributeValue(null, "bg");
        if (bgPath != null) {
          // A value starting with '#' is parsed as a color, for example "#FF0000" gives opaque
          // red; an empty value makes charAt throw, and the catch turns that into false.
          if (bgPath.charAt(0) == '#') {
            setBackgroundColor(Color.parseColor(bgPath));
          } else {
            this.backgroundImage = this.context.loadBackground(bgPath, this, 3);
          }
        }
        boolean b = parseChildren(parser, src_dir);
        if (!b)
          return false;
      } catch (Exception e) {
        return false;
      }
      return true;
    }

    public final void addLayoutListener(String viewListener)
    {
      try {
        // Only the exact string "1" registers the listener.
        if ((!TextUtils.isEmpty(viewListener)) && ("1".equals(viewListener))) {
          this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
          {
            @Override
            public void onGlobalLayout()
            {
              try {
                // Returning early here leaves the listener registered, so it runs again on the
                // next layout pass until context and handler exist.
                if ((AdLinkView.this.context == null) || (AdLinkView.this.context.eventHandler == null))
                {
                  return;
                }

                Map dict = new HashMap();
                if (!TextUtils.isEmpty(AdLinkView.this.name)) {
                  dict.put("name", AdLinkView.this.name);
                }
                dict.put("type", "onGlobalLayout");
                AdLinkView.this.context.eventHandler.dispatchEvent(AdLinkView.this, dict);

                // Removing itself after dispatch makes the event fire at most once per
                // registration.
                AdLinkView.this.getViewTreeObserver().removeOnGlobalLayoutListener(AdLinkView.this.layoutListener);
                AdLinkView.this.layoutListener = null;
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          };
          getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      try {
        // Children are removed on detach and are not restored if the view is attached again, and
        // any Throwable from the removal is ignored.
        if (getChildCount() > 0) {
          removeAllViews();
        }
      }	
      catch (Throwable localThrowable) {
      }
    }

    public void setFrameVisibilityChanged(FrameListener listener)
    {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      getVisibility();
    }

    public final Rect getViewRect(View view) {
      // A null view fails both instanceof checks and yields null.
      if (view instanceof BaseElement) {
        return this.context.getElementRect((BaseElement)view);
      }
      if (view instanceof MediaContainerView) {
        return this.context.getMediaRect((MediaContainerView)view);
      }
      return null;
    }

    public interface FrameListener
    {
    }
  }
