/*
 * Draws one line of text whose content may follow template variables through an ExtendLoader.
 * inflate reads the base attributes, records whether w and h were missing, reads color and size,
 * then calls fitText to size the element. fitText runs again when the size attribute changes or
 * the loader delivers new text.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import attribute.ElementAttribute;
import element.ExtendLoader;
import engine.AdContext;

/**
 * A Text element: text (which may name @variables and follows them), color (#rrggbb or
 * #aarrggbb), size; w and h default to the text's size.
 */
public class TextElement extends BaseElement implements ExtendLoader.ItemListener {
    public ExtendLoader text;
    public ElementAttribute size;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set from the parsed attributes before fitText fills the size, so they stay true and the
     * element keeps following the text.
     */
    public boolean autoWidth, autoHeight;

    public TextElement(AdContext context) {
        super(context);
    }

    public boolean inflate(XmlPullParser xml, String tag) {
        try {
            readBaseAttributes(xml);
            autoWidth = elementWidth() == 0;
            autoHeight = elementHeight() == 0;
            String color = xml.getAttributeValue(null, "color");
            // An unparsable color throws, and inflate returns false.
            paint.setColor(color == null ? Color.BLACK : Color.parseColor(color));
            // The text size defaults to 24.
            size = new ElementAttribute(context, "size", xml.getAttributeValue(null, "size"), 24, this, true);
            text = new ExtendLoader(context, xml.getAttributeValue(null, "text"), this);
            fitText();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return parseChildren(xml, tag);
    }

    public String getText() {
        // Empty text is drawn while the loader has no value.
        String value = text == null ? null : text.getValue();
        return value == null ? "" : value;
    }

    private void fitText() {
        if (size == null) return;
        paint.setTextSize(size.getValue());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured text; the height is descent minus ascent, for example 28 when
        // ascent is -22 and descent is 6.
        setSize(autoWidth ? paint.measureText(getText()) : elementWidth(),
                autoHeight ? metrics.descent - metrics.ascent : elementHeight());
    }

    @Override
    public void setProperty(String name, float value) {
        // The text is refitted before the base class refreshes and requests a layout.
        if ("size".equals(name)) fitText();
        super.setProperty(name, value);
    }

    @Override
    public void onLoaded(String value) {
        fitText();
        // postInvalidate allows this to run off the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The baseline sits at minus ascent, so the top of the text lines up with the element's
        // top.
        canvas.drawText(getText(), 0, -paint.getFontMetrics().ascent, paint);
    }
}
