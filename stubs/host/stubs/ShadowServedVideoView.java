/*
 * Android's VideoView as far as the runs here need it: Robolectric's ShadowVideoView only keeps
 * the URI and the listeners and plays nothing. This one, as a device does, loads the URI it is
 * given in the background (an http(s) address from the stand-in server, or a file/content URI)
 * and then, on the main thread, prepares a MediaPlayer for it (its duration read from the MP4's
 * mvhd box) and calls the view's prepared listener; a URI that does not load, or is no MP4,
 * goes to the view's error listener. Nothing is decoded or drawn. Registered in
 * src/test/resources/robolectric.properties.
 */
package stubs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

@Implements(VideoView.class)
public class ShadowServedVideoView extends ShadowVideoView {
    private MediaPlayer player;

    /** The player the view prepared, null before. */
    public MediaPlayer player() {
        return player;
    }

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        Handler main = new Handler(Looper.getMainLooper());
        Thread load = new Thread(() -> {
            int duration = durationOf(uri);
            main.post(() -> prepared(uri, duration));
        }, "video-load");
        load.setDaemon(true);
        load.start();
    }

    private void prepared(Uri uri, int duration) {
        if (!uri.toString().equals(getVideoURIString())) return; // another video was set since
        if (duration < 0) {
            if (getOnErrorListener() != null) getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new ShadowMediaPlayer.MediaInfo(duration, 0));
            player = new MediaPlayer();
            player.setDataSource(uri.toString());
            player.prepare();
            setDuration(duration);
            if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(player);
            if (getCurrentVideoState() == START) player.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The video's duration in ms from its mvhd box, or -1 when it does not load or has none. */
    static int durationOf(Uri uri) {
        byte[] b;
        try (InputStream in = uri.getScheme() != null && uri.getScheme().startsWith("http")
                ? new URL(uri.toString()).openStream()
                : RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            b = in.readAllBytes();
        } catch (Exception e) {
            System.out.println("[host] video " + uri + " not loaded: " + e);
            return -1;
        }
        for (int i = 0; i + 32 < b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                boolean v1 = b[i + 4] == 1;
                long scale = num(b, i + (v1 ? 24 : 16), 4), length = num(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                return scale == 0 ? -1 : (int) (length * 1000 / scale);
            }
        }
        return -1;
    }

    private static long num(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[at + i] & 0xFF);
        return v;
    }
}
