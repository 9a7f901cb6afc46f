package app.player;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

/**
 * thin wrapper around a VideoView
 */
public final class VideoPlayer {

    /**
     * context the player was created with
     */
    public final Context context;

    public final VideoView videoView;

    /**
     * constructs new instance for given context and view
     *
     * @param context   context the player belongs to
     * @param videoView view that plays the video
     */
    public VideoPlayer(final Context context, VideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }



    /**
     * sets the video uri and starts playback
     */
    public void play(final String path) {
        Uri uri = Uri.parse(path);
        // start() may follow setVideoURI at once; VideoView begins playback when the source is
        // prepared.
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void stop() {
       // A paused video stays loaded, because stopPlayback runs only while playing.
       if (videoView.isPlaying()){
           videoView.stopPlayback();
       }
    }
}
