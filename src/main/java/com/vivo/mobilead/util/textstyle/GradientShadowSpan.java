/*
 * A text span that restyles the TextPaint whenever Android draws the spanned characters, using the
 * bold flag, solid color, vertical gradient and drop shadow held in its fields. The setters return
 * the span itself so they can be chained, and updateDrawState applies each style on its own,
 * skipping any whose color is 0.
 */
package com.vivo.mobilead.util.textstyle;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class GradientShadowSpan extends CharacterStyle {
    private float shadowDx = 0f;
    private float shadowDy = 0f;
    private float shadowRadius = 0f;
    private int textColor;
    private boolean bold;
    private int gradientStart;
    private int gradientEnd;
    private int shadowColor;

    public GradientShadowSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public GradientShadowSpan setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public GradientShadowSpan setShadow(float dx, float dy, float radius, int shadowColor) {
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowRadius = radius;
        this.shadowColor = shadowColor;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Both a bold typeface and synthetic fake bold are applied, so strokes thicken even if the
        // typeface does not render heavier.
        if (bold) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setFakeBoldText(true);
        }
        // A color of 0 counts as unset, so the paint keeps its inherited color.
        if (textColor != 0) {
            textPaint.setColor(textColor);
        }
        if (gradientStart != 0 && gradientEnd != 0) {
            Shader shader = new LinearGradient(0f, 0f, 0f, textPaint.getTextSize(), gradientStart, gradientEnd, Shader.TileMode.CLAMP);
            textPaint.setShader(shader);
        }
        // The shadow is drawn only when setShadow supplied a nonzero color.
        if (shadowColor != 0) {
            textPaint.setShadowLayer(shadowDx, shadowDy, shadowRadius, shadowColor);
        }
    }
}
