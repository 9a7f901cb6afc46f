/*
 * Runs prepareResA twice under a shell config with USE_GAME_RES_A on, first unlocked and then
 * locked, and checks the remote-asset folder in the app's files dir. The unzip runs off the test
 * thread, so the test waits instead of reading at once.
 */
package com.velvidex.base.business.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvidex.base.ShellTestApp;
import com.velvidex.base.business.cache.AppCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class GameResUtilsTest {
    @After
    public void tearDown() {
        AppCache.Lock.INSTANCE.setLockOne(false);
        // Clears the static shell info set below so other tests start without it.
        ShellTestApp.reset();
    }

    /** Locked, with the shell's USE_GAME_RES_A: res_a.zip's files land in remote-asset; unlocked: nothing. */
    @Test
    public void unzipsResAOnlyWhenLocked() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote-asset");
        ShellTestApp.INFO.put("getAppShellConfig", new JSONObject().put("USE_GAME_RES_A", true));
        GameResUtils.INSTANCE.prepareResA();
        // Gives a background unzip time to run, so a folder still missing afterwards shows none
        // was started.
        Thread.sleep(300);
        assertFalse(dir.exists());

        AppCache.Lock.INSTANCE.setLockOne(true);
        GameResUtils.INSTANCE.prepareResA();
        File version = new File(dir, "res_a/version.txt");
        // Polls up to 100 times at 50 ms, about five seconds, for version.txt to appear.
        for (int i = 0; i < 100 && !version.exists(); i++) Thread.sleep(50);
        assertEquals("a 1.0.0\n", new String(Files.readAllBytes(version.toPath()), "UTF-8"));
        assertEquals(true, new File(dir, "res_a/config/settings.json").isFile());
    }
}
