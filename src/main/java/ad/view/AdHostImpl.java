/*
 * Hosts an ad engine as its AdContainer: it sizes the AdEngine and forwards touch, report and view
 * events to whichever AdEventListener2 was last passed to getOrCreateView. The constructor builds
 * a SensorDataSink and an AdEngine and registers itself as the engine's container, so engine
 * callbacks land here. Sound effects go through a lazily built SoundPool keyed by name, while
 * music is handed to a lazily built SensorListenerHub. pause, resume and destroy reach the session
 * sink, the sound pool and the music player, and keepPlaying, set by pause and resume, decides
 * whether music may restart.
 */
package ad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.sensor.SensorListenerHub;

import engine.AdEngine;

import adapi.AdContainer;
import eventlistener.AdEventListener2;
import frame.BitmapFrame;

import sink.SensorDataSink;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdHostImpl implements AdContainer {
    public View view;
    public Context context;
    public AdEventListener2 listener;
    public AdEngine adEngine;
    /**
     * After updateScreenSize, screenHeight holds the shorter display side and screenWidth the
     * longer, whatever the orientation.
     */
    public int screenHeight;
    public int screenWidth;
    public SensorDataSink sessionManager;
    public SoundPool soundPool;
    /**
     * Maps a sound name to the sample id that SoundPool.load returned; built lazily by loadSound
     * and cleared on destroy.
     */
    public HashMap soundIds;
    public SensorListenerHub audioPlayer;
    /**
     * Stream of the last played sound, 0 when none; a non-sync playSound stops it before starting
     * another.
     */
    public int streamId;
    /**
     * Set by resume and cleared by pause; passed to the music player and checked by resumeMusic.
     */
    public boolean keepPlaying;
    public boolean muted = false;

    public AdHostImpl(final Context context, int type, int width, int height) {
        this.context = context;
        this.sessionManager = new SensorDataSink(context, this);
        this.sessionManager.setType(type);
        this.adEngine = new AdEngine();
        // Both dimensions must be nonzero to use the caller's size; a single zero falls back to
        // the display size.
        boolean custom_size = width != 0 && height != 0;
        if (custom_size) {
            this.adEngine.setSize(width, height);
        } else {
            updateScreenSize();
            // Passes the short side first: a 2340x1080 landscape screen yields screenHeight 1080
            // and screenWidth 2340, so the engine gets setSize(1080, 2340), the same as in
            // portrait.
            this.adEngine.setSize(screenHeight, screenWidth);
        }
        this.adEngine.setMode(0);
        this.adEngine.setContainer(this);
    }

    public final void updateScreenSize() {
        // Without a context both fields keep their previous values, which are 0 for a new
        // instance.
        if (context == null) return;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // getMetrics can leave out the system bars; getRealSize is looked up by reflection, and if
        // that fails the metrics values are kept.
        try {
            // Real display size, including system bars.
            Point ss = new Point();
            Method realSize = Display.class.getMethod("getRealSize", Point.class);
            realSize.invoke(display, ss);
            w = ss.x;
            h = ss.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Orders the pair so that w is always the shorter side.
        if (w > h) {
            // swap
            int temp = w;
            w = h;
            h = temp;
        }
        screenHeight = w;
        screenWidth = h;
    }

    @Override
    public BitmapFrame createAdView(int wp, int hp, Bitmap.Config config) {
        if (adEngine != null)
            return adEngine.createAdView(wp, hp, config);
        return null;
    }

    @Override
    public BitmapFrame createBannerView(String str, float f, int i) {
        if (adEngine != null)
            return adEngine.createBannerView(str, f, i);
        return null;
    }

    @Override
    public void onAdTouchDown(MotionEvent motionEvent, int i, int i1) {
        if (listener != null) listener.onAdTouchDown(motionEvent, i, i1);
    }

    @Override
    public void onAdTouchMove(MotionEvent motionEvent, int i, int i1) {

    }

    @Override
    public void onAdTouchUp(MotionEvent motionEvent, int i, int i1) {
        if (listener != null) listener.onAdTouchUp(motionEvent, i, i1);
    }

    @Override
    public void onAdFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (listener != null) {
            listener.onAdFling(motionEvent, motionEvent2, f, f2);
        }
    }

    @Override
    public void onAdHidden() {

    }

    @Override
    public void onAdEvent() {
        if (listener != null) listener.onAdEvent();
    }

    @Override
    public void playMusic(final String type, final String[] params) {
        try {
            // The music player is built on first use and then reused; any failure, including
            // during registration, is swallowed.
            if (audioPlayer == null) {
                audioPlayer = new SensorListenerHub(context, sessionManager);
            }
            audioPlayer.registerSensor(type, params, keepPlaying);
        } catch (Throwable t) {

        }
    }

    @Override
    public void loadSound(String name) {
        try {
            if (soundIds == null) soundIds = new HashMap();
            // Up to 10 streams may play at once, on the music audio stream.
            if (soundPool == null) soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            Integer id = soundPool.load(name, 1);
            // Loading the same name again replaces its id in the map.
            soundIds.put(name, id);
        } catch (Throwable t) {
        }
    }

    @Override
    public void playSound(final String name, final float volume, final boolean loop, final boolean sync) {
        try {
            if (muted) return;
            // A non-sync sound cuts off the previous stream, so at most one such sound is tracked;
            // sync sounds play alongside it but still overwrite streamId.
            if (!sync) {
                if (streamId != 0) {
                    soundPool.stop(streamId);
                    streamId = 0;
                }
            }
            // SoundPool loops forever on -1 and plays once on 0.
            int value = loop ? -1 : 0;
            Integer id = soundIds != null ? (Integer) soundIds.get(name) : null;
            // An unknown name is loaded on demand; if loading fails the id stays null and the
            // resulting exception is caught below.
            if (id == null) {
                loadSound(name);
                id = (Integer) soundIds.get(name);
            }
            streamId = soundPool.play(id.intValue(), volume, volume, 0, value, 1);
        } catch (Throwable t) {
        }
    }

    @Override
    public void reportEventData(String type, int result_code, int view_id, Map data) {
        if (listener != null) listener.reportEventData(type, result_code, view_id, data);
    }

    @Override
    public void onAdConfigured(String variant_name, String[] deny_ops, String base_url,
    String[] deny_types, String live, String mode, String[] max_timeout, String[] max_sessions) {

    }

    public void pause() {
        try {
            // Cleared first so that resumeMusic does not restart music until resume runs.
            keepPlaying = false;
            this.sessionManager.pause();
            if (soundPool != null) soundPool.autoPause();
            stopMusic();
        } catch (Throwable t) {

        }
    }

    public void destroy() {
        try {
            // Each resource is released and nulled, so later createAdView and createBannerView
            // calls return null and pauseEngine does nothing.
            sessionManager.release();
            if (adEngine != null) {
                adEngine.release();
                adEngine = null;
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (soundIds != null) {
                soundIds.clear();
                soundIds = null;
            }
            stopMusic();
            if (audioPlayer != null) {
                audioPlayer.clearListeners();
            }
            view = null;
        } catch (Throwable t) {

        }
    }

    @Override
    public void openIntent(final Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Throwable t) {

        }
    }

    @Override
    public void vibrate2(long timeout) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void vibrateShort() {
        adEngine.vibrate(300L);
    }

    public void resume() {
        try {
            // Set before resumeMusic, which only restarts the sensors while this flag is true.
            keepPlaying = true;
            sessionManager.resume();
            resumeMusic();
        } catch (Throwable t) {

        }
    }

    public final void resumeMusic() {
        if (keepPlaying && audioPlayer != null) {
            audioPlayer.resumeSensors();
        }
    }

    public final void stopMusic() {
        if (audioPlayer != null) {
            audioPlayer.unregisterSensors();
        }
    }

    @Override
    public void pauseEngine() {
        if (adEngine == null) return;
        adEngine.pause();
    }

    @Override
    public void reportAdRequest(String url, int ets, int i1, int i2, Map headers) {
        if (listener != null) {
            listener.reportAdRequest(url, ets, i1, i2, headers);
        }
    }

    @Override
    public void reportAdLoad(String url, int ets, int i1, int i2, Map headers) {
        if (listener != null) {
            listener.reportAdLoad(url, ets, i1, i2, headers);
        }
    }

    @Override
    public void reportAdError(String url, int ets, int i1, int i2, Map headers) {
        if (listener != null) {
            listener.reportAdError(url, ets, i1, i2, headers);
        }
    }

    public SensorDataSink getSessionManager() {
        return sessionManager;
    }

    public synchronized View getOrCreateView(String url, AdEventListener2 listener) {
        // The listener is replaced on every call, but the view is created only once, so later urls
        // are ignored and the first view is returned.
        this.listener = listener;
        if (view == null) {
            view = this.sessionManager.createView(url, listener);
        }
        return view;
    }

    public void setMuted(boolean muted) {
        try {
            // The muted flag only changes when a session sink exists; the sink also receives the
            // state under mute_external as "1" or "0".
            if (sessionManager != null) {
                this.muted = muted;
                sessionManager.setMuted(muted);
                sessionManager.putValue("mute_external", muted ? "1" : "0");
            }
            // Muting pauses active sounds; unmuting does not resume them and only lets later
            // playSound calls through.
            if (muted && soundPool != null) {
                soundPool.autoPause();
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void reportEventText(String result, int result_code, String info) {
        // A null result is dropped before it reaches the listener.
        if (result == null) return;
        try {
            if (listener != null) {
                listener.reportEventText(result, result_code, info);
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void attachAdView(View view, Map headers) {
        if (listener != null) {
            listener.attachAdView(view, headers);
        }
    }

}
