/*
 * Builds a styled SpannableString from a plain string through chained calls. The static with()
 * creates the builder and wraps the text. Each styling method attaches one span over a character
 * range, where start is inclusive and end is exclusive, and returns the same builder. The setters
 * can then be chained and ended with toSpannable(). The color(int) and size(int) overloads take
 * their range from the one most recently set by scope(), so scope() must come first in the chain.
 */
package com.velvidex.base.library.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Chained span builder. Every chain method returns this builder.
 */
public class HSpannable {

    /**
     * Most setters use this flag: text inserted at a span's start joins the span, but text
     * inserted at its end does not.
     */
    private static int FLAGS = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
    /**
     * Stays 0 until scope() sets it, so calling color(int) or size(int) before scope() gives an
     * empty range.
     */
    private int start;
    private int end;
    /**
     * Holds the builder made by the latest with() call; each new call overwrites it.
     */
    private static HSpannable instance;
    private SpannableString spannable;

    public HSpannable color(@ColorInt int color) {
        return color(color, start, end);
    }

    public HSpannable size(int size) {
        return size(size, start, end);
    }

    public HSpannable color(@ColorInt int color, int start, int end) {
        spannable.setSpan(new ForegroundColorSpan(color), start, end, FLAGS);
        return this;
    }

    public HSpannable size(int size, int start, int end) {
        // The true argument makes size a dp value, not pixels.
        spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, FLAGS);
        return this;
    }

    private HSpannable(String content) {
        spannable = new SpannableString(content);
    }

    public static HSpannable with(String content) {
        // Replaces the shared instance.
        instance = new HSpannable(content);
        return instance;
    }

    public HSpannable absoluteSpan(int size, int start, int end) {
        // Without the dip flag, size is in pixels, unlike size(size, start, end).
        AbsoluteSizeSpan strikethroughSpan = new AbsoluteSizeSpan(size);
        spannable.setSpan(strikethroughSpan, start, end, FLAGS);
        return this;
    }

    public HSpannable bold(int start, int end) {
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(bss, start, end, FLAGS);
        return this;
    }

    public HSpannable custom(ReplacementSpan span, int start, int end) {
        spannable.setSpan(span, start, end, FLAGS);
        return this;
    }

    public HSpannable exclude(int start, int end) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannable.setSpan(strikethroughSpan, start, end, FLAGS);
        return this;
    }

    public HSpannable img(Context context, @DrawableRes int res, int start, int end) {
        // The drawable is drawn in place of the characters from start to end - 1.
        ImageSpan imageSpan = new ImageSpan(context, res);
        spannable.setSpan(imageSpan, start, end, FLAGS);
        return this;
    }

    public int length() {
        return spannable.length();
    }

    /**
     * For example, with("Price 99").scope(6, 8).color(red) colors only "99", since index 8 is
     * exclusive.
     */
    public HSpannable scope(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public HSpannable subScript(int start, int end) {
        SubscriptSpan subscriptSpan = new SubscriptSpan();
        spannable.setSpan(subscriptSpan, start, end, FLAGS);
        return this;
    }

    public HSpannable superScript(int start, int end) {
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        spannable.setSpan(superscriptSpan, start, end, FLAGS);
        return this;
    }

    /**
     * Returns the builder's own instance, so any later chain calls still change it.
     */
    public SpannableString toSpannable() {
        return spannable;
    }

    public HSpannable underline(int start, int end) {
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Uses the same inclusive-exclusive behavior as FLAGS, written as the constant itself.
        spannable.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }


}
