package frame;

import android.graphics.Bitmap;

/**
 * One bitmap the engine draws (an image, a digit, a mask or a mask's result). Sizes are 0 while it
 * holds no bitmap.
 */
public class BitmapFrame {
    public Bitmap bitmap;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
