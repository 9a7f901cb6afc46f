/*
 * A VideoView that keeps a mute flag and applies it to its MediaPlayer, which it takes from each
 * prepare callback. init installs a listener that captures the player, so setMuted works even if
 * no outside listener is set. The overridden setOnPreparedListener wraps the caller's listener: it
 * captures the player, applies the flag again, and then delegates. Calling setMuted before
 * preparation only stores the flag, and it takes effect when the wrapping listener next runs.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.Keep;

@Keep
public class MuteVideoView extends VideoView {

    private boolean isMuted = false;
    private MediaPlayer mMediaPlayer;

    public MuteVideoView(Context context) {
        super(context);
        init();
    }

    public MuteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MuteVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Calls super directly, so this capture-only listener stands until setOnPreparedListener
        // replaces it.
        super.setOnPreparedListener(mp -> {
            mMediaPlayer = mp;
        });
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
        applyMuteState();
    }

    private void applyMuteState() {
        // Before the first prepare there is no player, so the flag waits for the next prepare.
        if (mMediaPlayer != null) {
            if (isMuted) {
                mMediaPlayer.setVolume(0f, 0f);
            } else {
                mMediaPlayer.setVolume(1f, 1f);
            }
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // The mute state is applied again on each prepare, because a new MediaPlayer
                // starts at full volume.
                applyMuteState();
                if (listener != null) listener.onPrepared(mp);
            }
        });
    }


}
