/*
 * Fills a solid-colored rectangle of the model's width and height, shaded by the product of its
 * color alpha, the transform opacity and the parent alpha. getBounds maps that rectangle through
 * boundsMatrix. draw instead maps its four corners through the given matrix and fills the
 * resulting path, so rotated or skewed transforms still give the right shape. When a COLOR_FILTER
 * value callback is set, it supplies the paint's color filter on each draw.
 */
package layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import core.Properties;

import paint.PaintWithFlags;

import animation.Animation;

import animation.CallbackAnimation;

import callback.Callback;

public class SolidLayer extends BaseLayer {

    /**
     * rect, points and path are scratch objects reused by getBounds and draw instead of being
     * allocated on each call.
     */
    public final RectF rect = new RectF();
    public final Paint paint = new PaintWithFlags();

    public final float[] points = new float[8];
    public final Path path = new Path();
    public final Layer layerModel;
    public Animation colorFilterAnimation;

    public SolidLayer(core.Composition lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
        this.layerModel = layerModel;
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerModel.getSolidColor());
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        rect.set(0, 0, layerModel.getSolidWidth(), layerModel.getSolidHeight());
        boundsMatrix.mapRect(rect);
        outBounds.set(rect);
    }

    @Override
    public void addValueCallback(Object property, Callback callback) {
        super.addValueCallback(property, callback);

        if (property == Properties.COLOR_FILTER) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new CallbackAnimation(callback);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int alpha) {
        int color = layerModel.getSolidColor();
        int originalAlpha = Color.alpha(color);
        if (originalAlpha == 0) {
            // Fully transparent color: nothing to draw.
            return;
        }

        // Transform opacity is a percent, taken as 100 when absent, and must come back as an
        // Integer. For example, color alpha 255, opacity 50 and parent alpha 255 give 0.5 here and
        // 127 on the next line.
        float opacity = originalAlpha / 255f * (transform.getOpacity() == null ? 100 : (Integer) transform.getOpacity().getValue()) / 100f;
        alpha = (int) (alpha / 255f * opacity * 255);
        paint.setAlpha(alpha);

        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        // With a combined alpha of 0 the path is neither built nor drawn, though the color filter
        // above is still applied.
        if (alpha > 0) {
            points[0] = 0;
            points[1] = 0;
            points[2] = layerModel.getSolidWidth();
            points[3] = 0;
            points[4] = layerModel.getSolidWidth();
            points[5] = layerModel.getSolidHeight();
            points[6] = 0;
            points[7] = layerModel.getSolidHeight();
            // The corners are mapped one by one, and the canvas matrix itself is left unchanged.
            matrix.mapPoints(points);
            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
