/*
 * Clips the image to a rounded rectangle on every draw. onDraw rebuilds the path to the current
 * size, clips the canvas to it, lets the ImageView draw, then restores the canvas.
 */
package com.velvidex.base.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView drawn inside rounded corners (head icons of the clip and cash screens).
 */
class RadiusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 8 dp in pixels; for example, 24 px at density 3.
     */
    private val radius = 8 * resources.displayMetrics.density

    private val clip = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // Rebuilt on each draw, so a change of size is picked up without a separate size callback.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restore keep the clip from reaching anything drawn after the image.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
