/*
 * Checks that LoadingView can be shown and hidden by calls made off the main thread. Each call
 * runs on a worker thread, and the main looper is then drained so anything the view posts back
 * takes effect before the test checks the visibility, the loading GIF's drawable and its layout
 * width.
 */
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.config.TanxConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingViewTest {

    /**
     * Joins the worker before idling the main looper, so every post the call made is already
     * queued when idle() runs it.
     */
    private static void fromWorker(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingShowsItsGifWhenAskedFromAnyThreadAndHides() throws Exception {
        AppContextHolder.attach(RuntimeEnvironment.getApplication());
        TanxCoreSdk.init(new TanxConfig());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity);
        activity.setContentView(view);

        // Hiding is checked first, on a view that has never been shown.
        fromWorker(() -> view.showLoading(false));
        assertEquals(View.GONE, view.getVisibility());

        fromWorker(() -> view.showLoading(true));
        ImageView gif = view.findViewById(R.id.iv_reward_loading);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotNull(gif.getDrawable());
        assertEquals(160, gif.getLayoutParams().width);
    }
}
