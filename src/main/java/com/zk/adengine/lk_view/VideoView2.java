/*
 * Plays one video inside a MediaContainerView parent, drawing MediaPlayer output onto this
 * TextureView's surface and sizing and positioning itself from XML attributes. parseAttributes
 * reads the attributes once the view has its parent. When the texture becomes available, play and
 * preparePlayer build a player and prepare it asynchronously; onPrepared then calls startPlayback.
 * startPlayback starts the handler's periodic progress reports to adContext.container. The flags
 * prepared, attached, autoPlay and the visibility value jointly decide whether attach, show,
 * surface and prepare events start playback. Play and sound states are published into
 * adContext.states under keys built from name.
 */
package com.zk.adengine.lk_view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import attribute.ElementAttribute;
import element.ExtendLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import engine.AdContext;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as its own surface listener, prepared listener and property listener, so that changes to x
 * and y ElementAttributes reach updateProperty.
 */
public class VideoView2 extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, ElementAttribute.PropertyListener {

    /**
     * Called when the player reports MEDIA_INFO_VIDEO_RENDERING_START, which is when the first
     * video frame is drawn.
     */
    public static interface OnRenderStartListener {
        void onRenderStart();
    }

    public AdContext adContext;
    public MediaPlayer mediaPlayer;
    public String src;
    public String name;
    /**
     * When true, src is kept as given rather than prefixed with baseUrl, and the data source is
     * set through a Context and Uri.
     */
    public boolean live;
    /**
     * Player duration in milliseconds, read in onPrepared and passed to every report call.
     */
    public int duration;
    public boolean autoPlay;
    public ElementAttribute xElement;
    public ElementAttribute yElement;
    public ElementAttribute widthElement;
    public ElementAttribute heightElement;
    public String sceneName;
    /**
     * Stays -1 unless a scenetype attribute parses or configure supplies a value.
     */
    public int sceneType = -1;
    public String scaleType;
    public ElementAttribute visibilityElement;
    /**
     * Also gates audio focus, because requestAudioFocus declines while this is 0.
     */
    public float volume = 0;
    public boolean mute = false;
    public boolean looping;
    public boolean reportEnabled = false;
    public Map params;
    public Surface surface;
    /**
     * Set by onDestroy and cleared by startReporting; while it is set, stopReporting skips its
     * final position report.
     */
    public boolean destroyed = false;
    /**
     * True only between onPrepared and the next release, re-prepare or surface loss; startPlayback
     * and pausePlayback do nothing while it is false.
     */
    public boolean prepared;
    public AudioManager audioManager;
    public boolean useAudioFocus = false;
    /**
     * Set as soon as a request is attempted, even if it is not granted, so abandonAudioFocus will
     * still try to abandon.
     */
    public boolean hasAudioFocus = false;
    public int curPlayCount;
    /**
     * Fraction of the clip played, captured on pause or surface loss; for example, 15000 ms of
     * 60000 ms gives 0.25.
     */
    public float progress;
    public boolean attached;
    public OnRenderStartListener listener;
    /**
     * Captured only once, in the constructor; if music was playing then, audio focus is never
     * requested and onPrepared mutes the player.
     */
    public boolean musicWasActive;

    public VideoView2(AdContext context, OnRenderStartListener listener) {
        super(context.context);
        adContext = context;

        setSurfaceTextureListener(this);
        audioManager = (AudioManager) adContext.context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager, musicWasActive stays false.
        if (audioManager != null)  musicWasActive = audioManager.isMusicActive();
        this.listener = listener;
    }

    /**
     * A value of "0.5" gives 0.5, an unparsable value gives 0, and a missing attribute keeps the
     * current volume; the state is published in every case, so name must be parsed first.
     */
    private void parseSound(XmlPullParser parser) {
        String value;
        value = parser.getAttributeValue(null, "sound");
        if (value != null) {
            try {
                volume = Float.parseFloat(value);
            } catch (Exception ex) {
                volume = 0;
            }
        }

        adContext.states.put(name + ".sound", "" + volume);
    }

    /**
     * Calls AudioSystem.isStreamActive(stream, 0) through reflection; any failure, such as the
     * class or method being absent, yields false.
     */
    public static boolean isStreamActive(int stream) {
        boolean active = false;
        try {
            Class clazz = Class.forName("android.media.AudioSystem");
            Method isActive = clazz.getDeclaredMethod("isStreamActive", int.class, int.class);
            if(isActive != null){
                active = (Boolean)isActive.invoke(null, stream, 0);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return active;
    }

    /**
     * Sets prepared to false at once so startPlayback and pausePlayback stop using the player. The
     * release itself is deferred 10 ms and skipped if a new player was created meanwhile. With no
     * handler (view not attached to a window) the player is never released here.
     */
    private void releaseLater() {
        try {
            if (mediaPlayer == null)
                return;

            // Cleared before the deferred release so that calls in the next 10 ms cannot touch a
            // player that is about to be released.
            prepared = false;
            ((MediaContainerView)getParent()).invalidate();

            final MediaPlayer player = mediaPlayer;
            Handler handler = getHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null && mediaPlayer == player) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                    }
                }, 10);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void parseAudioFocus(XmlPullParser parser) {
        String value;
        value = parser.getAttributeValue(null, "audioFocus");
        if (value != null) {
            useAudioFocus = Boolean.parseBoolean(value);
        }
    }

    /**
     * sceneName is read before parseReport because reporting requires a non-empty scene name. A
     * non-numeric scenetype throws, and the catch then also skips the extend lookup.
     */
    private void parseScene(XmlPullParser parser) {
        sceneName = parser.getAttributeValue(null, "scene");
        String value = parser.getAttributeValue(null, "report");
        parseReport(value);

        try {
            String scenetype = parser.getAttributeValue(null, "scenetype");
            if (null != scenetype) {
                sceneType = Integer.parseInt(scenetype);
            }
            String extendUrl = parser.getAttributeValue(null, "extend");
            if (null != extendUrl) {

                // The loader calls back with content later; parseParams then replaces whatever
                // params hold at that time.
                new ExtendLoader(adContext, extendUrl, new ExtendLoader.ItemListener() {
                    @Override
                    public void onLoaded(String content) {
                        parseParams(content);
                    }
                });
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Cancels the periodic timer first, then sends one last reportPosition with the current
     * position, unless onDestroy has already reported the end.
     */
    private void stopReporting() {

        try {
            handler.removeCallbacksAndMessages(null);

            if (destroyed)
                return;

            if (reportEnabled && (mediaPlayer != null)) {

                int position = mediaPlayer.getCurrentPosition();

                adContext.container.reportPosition(sceneName, sceneType, position, duration, params);
            }

        } catch (Throwable th) {
        }
    }

    /**
     * Despite the parameter name, the argument is JSON object text. The map is cleared before
     * parsing, so empty or invalid input leaves it empty. Each value is stored as a string:
     * {"a":1} stores "a" to "1".
     */
    private void parseParams(String url) {
        try {

            if (params == null)
                params = new HashMap();

            params.clear();
            if (TextUtils.isEmpty(url))
                return;

            JSONObject jsonOjcet = new JSONObject(url);
            Iterator iterator = jsonOjcet.keys();

            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // Entries with empty keys are dropped.
                if (TextUtils.isEmpty(key))
                    continue;
                String value = jsonOjcet.optString(key);
                params.put(key, value);
            }

        } catch (Throwable th) {
        }
    }

    private void parseName(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
    }


    /**
     * The position is reported before pausing and progress is computed after, so both reflect the
     * point where playback stopped.
     */
    private void pausePlayback() {
        try {
            if ((mediaPlayer != null) && prepared) {
                stopReporting();
                if (useAudioFocus) {
                    abandonAudioFocus();
                }

                mediaPlayer.pause();
                if (name != null)
                    adContext.states.put(name + ".play", "0");

                // Example: position 30000 and duration 120000 give progress 0.25.
                progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * living is read before src because it decides whether baseUrl is prepended; a missing src
     * becomes the empty string.
     */
    private void parseSource(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "living");
        if (value != null)
            live = Boolean.parseBoolean(value);

        value = parser.getAttributeValue(null, "src");
        if (value == null)
            src = "";
        else
            src = !live ? adContext.baseUrl + value : value;
    }

    /**
     * Reporting is enabled only when the value is exactly "1" and sceneName is non-empty.
     */
    private void parseReport(String value) {
        reportEnabled = !TextUtils.isEmpty(sceneName) && "1".equals(value);
    }

    /**
     * Acts only when currently visible; it pauses the player directly rather than through
     * pausePlayback, so name.play and reporting are left as they were.
     */
    private void hide() {
        if (visibilityElement.getValue() == 1) {
            visibilityElement.setValue(0);
            setVisibility(View.INVISIBLE);
            if ((mediaPlayer != null) && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
    }

    private void parseAutoPlay(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "play");
        // A missing play attribute means autoplay; any value other than "true" (case-insensitive)
        // means no autoplay.
        autoPlay = (value != null) ? Boolean.parseBoolean(value) : true;
    }

    /**
     * Sets destroyed to false again, then schedules the first progress tick after
     * adContext.interval. removeMessages keeps repeated starts from running two chains of ticks.
     */
    private void startReporting() {
        try {
            if (reportEnabled) {
                destroyed = false;
                adContext.container.reportStart(sceneName, sceneType, duration, params);

                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, adContext.interval);
            }
        } catch (Throwable th) {
        }
    }

    private void startPlayback() {
        try {
            // Does nothing until onPrepared has set prepared; onPrepared calls this method itself
            // if the view should be playing by then.
            if ((mediaPlayer != null) && prepared) {
                if (useAudioFocus) {
                    requestAudioFocus();
                }

                mediaPlayer.start();

                if (name != null)
                    adContext.states.put(name + ".play", "1");

                startReporting();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * If a count attribute is present with any value, looping is forced off, whatever the looping
     * attribute says.
     */
    private void parseLooping(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "looping");
        if (value != null)
            looping = Boolean.parseBoolean(value);

        value = parser.getAttributeValue(null, "count");
        if (value != null) {
            looping = false;
        }
    }

    // Reports the playback position periodically while playing.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick schedules the next while a player exists and autoPlay holds; completion
            // clears autoPlay, so the chain stops after the following tick.
            if (msg.what == 0) {
                try {
                    reportProgress();
                    if ((mediaPlayer != null) && autoPlay)
                        sendEmptyMessageDelayed(0, adContext.interval);
                } catch (Throwable th) {
                }
            }
        }
    };

    private void parseVisibility(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "visibility");
        visibilityElement = new ElementAttribute(adContext, "visibility", value, 1, null, false);
    }

    private void parseScaleType(XmlPullParser parser) {
        scaleType = parser.getAttributeValue(null, "scaleType");
        // fill leaves the element size untouched when the video size is known; see
        // onVideoSizeChanged.
        if (scaleType == null)
            scaleType = "fill";
    }
    /**
     * Hiding pauses the player directly. Showing resumes only when autoPlay is set and the view is
     * attached, and does so through startPlayback, which also needs a prepared player.
     */
    public final void toggleVisibility() {
        if (visibilityElement.getValue() == 1) {
            visibilityElement.setValue(0);
            setVisibility(View.INVISIBLE);
            if ((mediaPlayer != null) && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } else {
            visibilityElement.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && attached)
                startPlayback();
        }
    }

    /**
     * Stops the progress timer and reports the end with the position equal to the duration.
     */
    private void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        destroyed = true;

        if (reportEnabled)
            adContext.container.reportEnd(sceneName, sceneType, duration, duration, params);

    }

    /**
     * Acts only when currently hidden; the resume rules are the same as in toggleVisibility.
     */
    public final void show() {
        if (visibilityElement.getValue() == 0) {
            visibilityElement.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && attached)
                startPlayback();
        }
    }


    /**
     * The surface is released at once, while the player release waits 10 ms in releaseLater and
     * needs a window handler.
     */
    public void releaseResources() {
        try {
            releaseLater();
            if (surface != null) {
                surface.release();
                surface = null;
            }

        } catch (Throwable th) {

        }
    }


    public int getCurPlayCount() {
        return curPlayCount;
    }

    public float getCurProcess() {
        return progress;
    }

    /**
     * These size and position getters return 0 until parseSize or parsePosition has created the
     * element.
     */
    public float getHeightValue() {
        float ret = 0;

        if (heightElement != null)
            ret = heightElement.getValue();

        return ret;
    }

    public String getName() {
        return name;
    }

    public float getWidthValue() {
        float ret = 0;

        if (widthElement != null)
            ret = widthElement.getValue();

        return ret;
    }

    public float getXValue() {
        float ret = 0;

        if (xElement != null)
            ret = xElement.getValue();

        return ret;
    }

    public float getYValue() {
        float ret = 0;

        if (yElement != null)
            ret = yElement.getValue();

        return ret;
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Synchronously releases any earlier player, then builds a new one only if the surface exists.
     * It wires the listeners, sets the source, volume and looping, and prepares asynchronously;
     * onPrepared continues from there.
     */
    private void preparePlayer(String media) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (surface == null) {
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(this);

            // Clearing autoPlay stops the report chain and keeps later attach or show calls from
            // restarting playback. A non-looping clip also reports its end through onDestroy.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        autoPlay = false;

                        if (name != null)
                            adContext.states.put(name + ".play", "0");

                        if (!looping) {
                            onDestroy();
                        }
                    } catch (Throwable th) {
                    }
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (listener != null)  listener.onRenderStart();
                    }
                    return false;
                }
            });

            // Resets the player to idle and returns true, which tells MediaPlayer the error was
            // handled, so onCompletion is not called.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    mediaPlayer.reset();

                    return true;
                }
            });

            // Example for fit_width, with element width 720, height 400 and a 1920x1080 video: the
            // new height is 1080*720/1920 = 405, extend is (405-400)/2 = 2.5, and y moves up by
            // 2.5, keeping the box centred vertically. fit_height does the same along x.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
                    if (scaleType.equals("fill"))
                        return;

                    if (videoWidth == 0 || videoHeight == 0)
                        return;

                    float extend;

                    if (scaleType.equals("fit_width")) {
                        extend = videoHeight * widthElement.getValue() / videoWidth - heightElement.getValue();
                        extend /= 2;
                        float newHeight = videoHeight * widthElement.getValue() / videoWidth;
                        heightElement.setValue(newHeight);
                        float yValue = getYValue();
                        yElement.setValue(yValue - extend);
                    } else if (scaleType.equals("fit_height")) {
                        extend = videoWidth * heightElement.getValue() / videoHeight - widthElement.getValue();
                        extend /= 2;
                        float newWidth = videoWidth * heightElement.getValue() / videoHeight;
                        widthElement.setValue(newWidth);
                        float xValue = getXValue();
                        xElement.setValue(xValue - extend);
                    }
                    requestLayout();
                }
            });

            // Puts the fresh player in the idle state before setDataSource.
            mediaPlayer.reset();
            if (!live) {
                mediaPlayer.setDataSource(media);

                mediaPlayer.setLooping(looping);

                if (!mute)
                    mediaPlayer.setVolume(volume, volume);
                else
                    mediaPlayer.setVolume(0, 0);
            } else {

                mediaPlayer.setDataSource(getContext(), Uri.parse(this.src));

                mediaPlayer.setLooping(looping);

                if (!mute)
                    mediaPlayer.setVolume(volume, volume);
                else
                    mediaPlayer.setVolume(0, 0);
            }

            // Cleared here so no start or pause uses the player until onPrepared fires.
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing if autoPlay already equals enabled. With release set, enabling builds a new
     * player through play and disabling frees the player after pausing. Without it, playback is
     * only resumed or paused.
     */
    public void setPlayEnabled(boolean enabled, boolean release) {
        if (autoPlay == enabled)
            return;

        autoPlay = enabled;
        if (surface == null)
            return;

        if (enabled) {
            // Resumes only when the view is attached and visible; otherwise later attach or show
            // events start playback.
            if (attached && (visibilityElement.getValue() == 1)) {
                if (release) {
                    play(src);
                } else {
                    startPlayback();
                }
            }
        } else {
            pausePlayback();
            if (release)
                releaseLater();
        }
    }

    /**
     * Sends the current player position with the stored duration; this runs on each handler tick.
     */
    private void reportProgress() {
        if (reportEnabled && (mediaPlayer != null))
            adContext.container.reportTime(sceneName, sceneType, mediaPlayer.getCurrentPosition(), duration, params);
    }

    public final void parsePosition(XmlPullParser parser) {
        String value;

        value = parser.getAttributeValue(null, "x");
        xElement = new ElementAttribute(adContext, "x", value, 0, this, true);

        value = parser.getAttributeValue(null, "y");
        yElement = new ElementAttribute(adContext, "y", value, 0, this, true);
    }

    /**
     * Default width is the shorter screen side and default height the longer side. In widescreen
     * mode the height becomes 16:9 of the width: a 1080x2340 screen gives 1080 by 1920.
     */
    public final void parseSize(XmlPullParser parser) {
        String value;
        value = parser.getAttributeValue(null, "w");
        if (value == null)
            value = parser.getAttributeValue(null, "width");

        float width = Math.min(adContext.screenWidth, adContext.screenHeight);
        float height = Math.max(adContext.screenWidth, adContext.screenHeight);
        if (adContext.widescreen) {
            height = 16 * width / 9;
        }
        widthElement = new ElementAttribute(adContext, "width", value, width, null, true);

        value = parser.getAttributeValue(null, "h");
        if (value == null)
            value = parser.getAttributeValue(null, "height");

        heightElement = new ElementAttribute(adContext, "height", value, height, null, true);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);

        if (autoPlay && attached && (visibilityElement.getValue() == 1))
            play(src);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Saves progress and frees the player and surface. Returning true lets TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        prepared = false;
        try {
            if (mediaPlayer != null) {
                progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable th) {

        }

        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable th) {

        }

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void onDetach() {
        attached = false;
        pausePlayback();
    }

    /**
     * Without a player, for example after the surface was lost, a new one is built; otherwise the
     * prepared player resumes.
     */
    public void onAttach() {
        attached = true;
        if (autoPlay && (visibilityElement.getValue() == 1)) {
            if (mediaPlayer == null)
                play(src);
            else
                startPlayback();
        }
    }

    /**
     * While muted, the stored volume becomes 0 whatever is passed in. The new value is published
     * under name.sound and applied to any current player.
     */
    public void setSound(float volume) {

        try {
            if (mute)
                this.volume = 0f;
            else
                this.volume = volume;

            adContext.states.put(name + ".sound", "" + this.volume);

            if (mediaPlayer != null) {
                mediaPlayer.setVolume(this.volume, this.volume);
            }

        } catch (Throwable th) {
        }
    }
    /**
     * Applies volume 0 or 1 to the current player, leaving the stored volume and the name.sound
     * state unchanged.
     */
    public void setVideoMute(boolean bMute) {

        try {
            mute = bMute;

            if (mediaPlayer != null) {
                mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
            }

        } catch (Throwable th) {
        }
    }

    /**
     * 设置音频焦点
     */
    public final boolean requestAudioFocus() {
        // Focus is not requested when the stored volume is 0, when music was active at
        // construction, or when the alarm stream is active.
        if (volume == 0)
            return false;

        if(musicWasActive)
            return false;

        if(isStreamActive(AudioManager.STREAM_ALARM)) {
            return false;
        }

        boolean isFocus = false;
        if (null != audioFocusListener) {
            hasAudioFocus = true;
            // Requests transient focus on the music stream; only AUDIOFOCUS_REQUEST_GRANTED counts
            // as success.
            int result = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                isFocus = true;
            }
        }
        return isFocus;
    }

    /**
     * 释放焦点
     */
    public final boolean abandonAudioFocus() {

        // Acts only after a request attempt has set hasAudioFocus, and clears that flag before
        // asking the AudioManager.
        if (hasAudioFocus && null != audioFocusListener) {
            hasAudioFocus = false;
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(audioFocusListener)) {
                return true;
            }
        }
        return false;
    }

    public AudioManager.OnAudioFocusChangeListener
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Gains set full volume 1, and the other gain kinds and all losses set 0. Because
            // setSound stores the value, after a loss the next requestAudioFocus declines until
            // the volume is raised again.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:               //long
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:      //short
                    setSound(1);
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    setSound(0);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:                 // long
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:       // short
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 瞬间丢失焦点
                    setSound(0);
                    break;
            }
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (adContext.released) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                return;
            }

            prepared = true;
            if (null != mediaPlayer) {
                duration = mediaPlayer.getDuration();
                // Starts only if the view should be playing now; if music was active at
                // construction or mute is set, the player is silenced first.
                if (autoPlay && attached && visibilityElement.getValue() == 1) {
                    if (musicWasActive || mute) {
                        //如果存在背景音乐不播放声音
                        mediaPlayer.setVolume(0, 0);
                    } else  {
                        mediaPlayer.setVolume(volume, volume);
                    }

                    startPlayback();
                } else {
                    // Non-live clips are moved to the start without playing.
                    if (!live)
                        mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and uses the element values, which onVideoSizeChanged
        // may have adjusted.
        setMeasuredDimension((int) widthElement.getValue(), (int) heightElement.getValue());
    }

    /**
     * x and y changes move the parent container through translation rather than this view; other
     * property names are ignored.
     */
    @Override
    public void updateProperty(String name, float value) {
        if (name == null)
            return;

        try {
            if (name.equals("x")) {
                    ((ViewGroup) getParent()).setTranslationX(value);
            } else if (name.equals("y")) {
                    ((ViewGroup) getParent()).setTranslationY(value);
            }
        } catch (Throwable th) {

        }
    }

    /**
     * The order matters: name comes before sound so the state key is set, and the parent must
     * already be a MediaContainerView, because the default bitmap and the translations are applied
     * to it.
     */
    public boolean parseAttributes(XmlPullParser parser) {
        parseName(parser);
        parsePosition(parser);
        parseSize(parser);
        parseAutoPlay(parser);
        parseLooping(parser);
        parseSound(parser);
        parseSource(parser);
        parseScaleType(parser);
        parseVisibility(parser);
        parseDefaultBitmap(parser);
        parseAudioFocus(parser);
        parseScene(parser);

        ((ViewGroup) getParent()).setTranslationX(xElement.getValue());
        ((ViewGroup) getParent()).setTranslationY(yElement.getValue());

        return true;
    }

    private void parseDefaultBitmap(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "defaultBitmap");
        if (value != null) {
            MediaContainerView parent = (MediaContainerView) getParent();
            parent.setImagePath(value);
        }
    }

    /**
     * Scene data, params and the report flag are set before play, so reporting during the coming
     * playback uses them; parseReport needs sceneName, which is assigned first.
     */
    public void configure(String url, int sceneType, String sceneName, String params, String report) {
        this.sceneType = sceneType;
        this.sceneName = sceneName;

        parseParams(params);
        parseReport(report);
        play(url);
    }

    /**
     * Only "true", "false" and "toggle" have an effect; any other string is ignored.
     */
    public void control (String parameters) {
        if (parameters.equals("true"))
            show();
        else if (parameters.equals("false"))
            hide();
        else if (parameters.equals("toggle"))
            toggleVisibility();
    }

    /**
     * Builds and prepares a new player even when the url equals the current src.
     */
    public void play (String url) {
        if (!url.equals(src))
            this.src = url;

        preparePlayer(this.src);
    }
}
