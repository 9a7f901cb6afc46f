/*
 * Runs CircularRevealHelper's reveal close animation in a plain activity, with the template URL
 * pointed at host.server, then checks the views it added to the window's decor view. The host is
 * made only for that server; the application is a plain Application, so MMKV is set up by hand
 * before anything reads it. child looks one level down, so both checked views must sit directly in
 * the decor view.
 */
package com.zk.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircularRevealHelperTest {
    private AppHost host;
    /**
     * A plain Robolectric activity that gives display a window to add its views to.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // MApp, which sets up MMKV for the host, is not built yet; the engine needs only the server.
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication(), null);
        host = new AppHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private <T extends View> T child(ViewGroup parent, Class<T> type) {
        // Only direct children are checked; the first of the given type wins, and null means none.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return type.cast(parent.getChildAt(i));
        }
        return null;
    }

    @Test
    public void closeAnimationRevealsFloatingAdWhereItsTemplatePlacesIt() {
        CircularRevealHelper.RevealConfig config = new CircularRevealHelper.RevealConfig();
        config.type = CircularRevealHelper.TYPE_REVEAL;
        // The template is fetched from host.server, whose host suffix is read at run time.
        config.name = "https://engine." + host.server.hostSuffix() + "/reveal";
        // Five comma-separated numbers the engine reads together with the template; the asserts
        // below check where the result lands.
        config.params = "360,640,0,800,200";

        CircularRevealHelper.getInstance().display(null, activity, activity, config);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Waits on both presence and visibility, since the view can exist before it is shown;
        // settle then runs the work still queued.
        host.waitFor(() -> child(decor, FloatingAdView.class) != null
                && child(decor, FloatingAdView.class).getVisibility() == View.VISIBLE).settle();
        CloseableAdView curtain = child(decor, CloseableAdView.class);
        assertNotNull(curtain);
        // The curtain stays in the tree but is invisible once the animation has ended.
        assertEquals(View.INVISIBLE, curtain.getVisibility());
        FloatingAdView floating = child(decor, FloatingAdView.class);
        assertNotNull(floating);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // The expected offsets of 480 and 60 and the width of 200 follow from the params together
        // with the fetched template.
        assertEquals(480f, floating.getTranslationX(), 0.01);
        assertEquals(60f, floating.getTranslationY(), 0.01);
        assertEquals(200, floating.getLayoutParams().width);
    }
}
