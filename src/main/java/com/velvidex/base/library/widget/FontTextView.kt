/*
 * Draws outlined text. When stroke is enabled, onDraw renders the text twice: first as a stroke in
 * the stroke colour and width, then filled in the normal text colour on top. Both colour swaps go
 * through setTextColor, so invalidate is suppressed while drawingStroke is set, which stops each
 * frame from scheduling another. Stroke settings are read once from XML attributes at
 * construction.
 */
package com.velvidex.base.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meltezo.base.sdk.R

/**
 * Description: 描边
 */
class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeEnabled = false
    private var strokeColor = 0
    private var mTextColor = 0
    private var widthStroke = 0f
    // True while onDraw swaps the text colour, whose invalidate would schedule the next draw.
    private var drawingStroke = false

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        strokeEnabled = array.getBoolean(R.styleable.FontTextView_strokeEnabled, false)
        strokeColor = array.getColor(R.styleable.FontTextView_strokeTextColor, Color.WHITE)
        // Without attributes, the stroke is off, white and 1 pixel wide.
        widthStroke = array.getDimension(R.styleable.FontTextView_strokeTextWidth, 1f)
        includeFontPadding = false
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            // The colour is captured on every draw, so a colour set from outside between frames is
            // the one restored after the stroke pass.
            mTextColor = currentTextColor
            drawingStroke = true
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeMiter = 10f
            setTextColor(strokeColor)
            paint.strokeWidth = widthStroke
            super.onDraw(canvas)
            // Resetting style to FILL and width to 0 keeps the second pass, and any later draw,
            // unstroked.
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            setTextColor(mTextColor)
            drawingStroke = false
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun invalidate() {
        if (!drawingStroke) super.invalidate()
    }
}
