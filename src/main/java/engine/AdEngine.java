package engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapi.AdContainer;
import frame.BitmapFrame;

/**
 * The engine behind one host: its size (the ad's, or the screen's), mode and container, the
 * bitmaps it draws, and the templates (AdContext) running on it.
 */
public class AdEngine {
    public int width;
    public int height;
    public int mode;
    public AdContainer container;
    public final List<AdContext> contexts = new CopyOnWriteArrayList<AdContext>();

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContainer(AdContainer container) {
        this.container = container;
    }

    /** A blank frame of that size (at least 1x1). */
    public BitmapFrame createAdView(int width, int height, Bitmap.Config config) {
        return new BitmapFrame(Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config));
    }

    /** The image file at path, scaled; a frame without bitmap if it can't be decoded. */
    public BitmapFrame createBannerView(String path, float scale, int flags) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && scale != 1.0f && scale > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return new BitmapFrame(bitmap);
    }

    public void vibrate(long ms) {
        if (container != null) container.vibrate2(ms);
    }

    public void pause() {
        for (AdContext context : contexts) {
            context.pause();
        }
    }

    public void release() {
        for (AdContext context : contexts) {
            context.release();
        }
        contexts.clear();
    }
}
