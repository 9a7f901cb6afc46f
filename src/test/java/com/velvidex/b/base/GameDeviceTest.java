/*
 * Drives the game's device calls and checks each one's effect on Robolectric's shadow services:
 * vibration, clipboard, music-stream volume and local audio playback. AppHost.toGame opens the
 * game first, and every later step goes through host.js or AppActivity.callStaticMethod. Vibration
 * steps run in order, each overwriting what the shadow vibrator last recorded. The audio path
 * needs its file registered with ShadowMediaPlayer before the play call.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import stubs.AppHost;

/** The phone for the game: vibration, clipboard, volume, local audio. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamedevice")
public class GameDeviceTest {
    private AppHost host;

    @After
    public void tearDown() {
        // host is null if toGame failed, so the guard lets that original exception surface.
        if (host != null) host.close();
    }

    @Test
    public void vibrateCopyVolumeAudio() throws Exception {
        host = new AppHost().toGame(2);
        // The shadow records the last vibration's length and pattern, which the vibration steps
        // below read back.
        ShadowVibrator vibrator = shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE));

        host.js("G5.handleJsCall=startVibrateConfig|{\"duration\":\"\"}"); // no duration: no vibration
        assertEquals(0, vibrator.getMilliseconds());
        // startVibrate takes no parameters and falls back to a 150 ms vibration.
        host.js("G5.handleJsCall=startVibrate|");
        assertEquals(150, vibrator.getMilliseconds());
        // The same vibration reached through businessMethod, whose JSON names the function and
        // passes its parameter object; the duration of 80 replaces the earlier 150.
        host.js("G1710.businessMethod={\"function\":\"vibrate\",\"parameter\":{\"duration\":80,\"amplitude\":100}}");
        assertEquals(80, vibrator.getMilliseconds());
        // Array durations become a waveform: 100 on, 50 off, 100 on; the amplitude array is sent
        // but only the timing pattern is checked.
        host.js("G5.handleJsCall=deviceVibrate|{\"duration\":[100,50,100],\"amplitude\":[255,0,255]}");
        assertArrayEquals(new long[]{100, 50, 100}, vibrator.getPattern());

        host.js("G5.handleJsCall=copyStrToClipboard|{\"content\":\"code-77\"}");
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy also raises a toast with the app's confirmation text.
        assertEquals("已复制到剪切板", host.toast());

        ((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // The music stream's volume, set to 6 just before, comes back as the string "6".
        host.js("G1710.getDeviceVolume");
        assertEquals("6", host.lastJs("checkDeviceVolume"));

        // a sound the game keeps on the phone (the media framework knows it: 1 s, ready at once)
        String sound = new java.io.File(host.app.getFilesDir(), "win.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A play request for the registered file answers with code "1" in its JSON reply.
        Object played = org.cocos2dx.javascript.AppActivity.callStaticMethod("com/velvidex/b/base/js/call/JsCallNative$G1710",
                "callNative", "audio#controller", "{\"localFileName\":\"" + sound + "\",\"type\":\"play\"}");
        assertEquals("1", new JSONObject((String) played).getString("code"));
        // A loop request with no file: the reply's message names the type.
        Object other = org.cocos2dx.javascript.AppActivity.callStaticMethod("com/velvidex/b/base/js/call/JsCallNative$G1710",
                "callNative", "audio#controller", "{\"type\":\"loop\"}");
        assertTrue(new JSONObject((String) other).getString("message").contains("loop"));
        // Neither audio call may finish the game's activity.
        assertFalse(host.top().isFinishing());
    }
}
