/*
 * Draws one bitmap onto a canvas and reports its bounds. getBitmap prefers a bitmap from a BITMAP
 * value callback and otherwise looks one up by the model's reference id. Both getBounds and draw
 * call it afresh, so a new bitmap takes effect on the next call. In both, the bitmap's pixel size
 * is multiplied by Utils.getScale().
 */
package layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import core.Properties;

import paint.PaintWithFlags;

import animation.Animation;

import animation.CallbackAnimation;

import utils.Utils;

import callback.Callback;

/**
 * Layer that draws a bitmap, taken from a callback or from the image asset manager.
 */
public class ImageLayer extends BaseLayer {

    /**
     * Anti-aliasing and bitmap filtering smooth the scaled image; the alpha is set again on every
     * draw.
     */
    public final Paint paint = new PaintWithFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect src = new Rect();
    public final Rect dst = new Rect();
    public Animation colorFilterAnimation;
    public Animation bitmapAnimation;

    public ImageLayer(core.Composition lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Nullable
    private Bitmap getBitmap() {
        if (bitmapAnimation != null) {
            Bitmap bitmap = (Bitmap) bitmapAnimation.getValue();
            // A callback that yields null falls through to the asset lookup rather than hiding the
            // layer.
            if (bitmap != null) {
                return bitmap;
            }
        }

        String id = model.getRefId();
        return imageAssetManager.bitmapForId(id);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // Replaces the bounds set by super with the scaled bitmap size, so a 100x50 bitmap at
            // scale 2 gives 0,0,200,100 before mapping; with no bitmap the superclass bounds
            // stand.
            outBounds.set(0, 0, bitmap.getWidth() * Utils.getScale(), bitmap.getHeight() * Utils.getScale());
            boundsMatrix.mapRect(outBounds);
        }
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
        } else if (property == Properties.BITMAP) {
            if (callback == null) {
                bitmapAnimation = null;
            } else {
                bitmapAnimation = new CallbackAnimation(callback);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Bitmap bitmap = getBitmap();
        // Nothing is drawn when no bitmap is available, and a recycled bitmap cannot be drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float dp = Utils.getScale();
        paint.setAlpha(parentAlpha);
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        // save and restore keep the parent matrix from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(parentMatrix);
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The scaled size is truncated to int, so a 101-pixel width at scale 1.5 gives 151.
        dst.set(0, 0, (int) (bitmap.getWidth() * dp), (int) (bitmap.getHeight() * dp));
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }
}
