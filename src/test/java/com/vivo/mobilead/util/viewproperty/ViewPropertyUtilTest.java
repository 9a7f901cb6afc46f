/*
 * Opens a reward video from the game through a JS call, waits for the ad screen and for the
 * exposure event AdNet records, then reads fields out of that event and the title's spans.
 * exposure picks the event out of AdNet's list and field pulls single key=value parts from it.
 */
package com.vivo.mobilead.util.viewproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.Spanned;
import android.widget.TextView;

import com.vivo.mobilead.util.textstyle.GradientShadowSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adtest.GameAds;
import stubs.AppHost;
import stubs.adnet.AdNet;
import stubs.adnet.AdScreen;

/**
 * A vivo reward video from the game. The vivo stand-in styles its title with
 * GradientShadowSpan and, laid out, measures the ad's exposure with ViewPropertyUtil: the figures
 * go with its exposure notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.vivoexposure")
public class ViewPropertyUtilTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void vivoVideoFromTheGameReportsItsExposureFigures() throws Exception {
        // GameAds.toGame takes the video setup and returns a host already in the game.
        host = GameAds.toGame(GameAds.videoFrom("109501", "vivo_video_1", 50.0));
        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        host.waitFor(() -> host.top() instanceof AdScreen);
        host.waitFor(() -> exposure() != null);

        String exposure = exposure();
        assertNotNull(exposure);
        // fully opaque, visible, unscaled, nothing over it
        assertEquals("alpha=100", field(exposure, "alpha"));
        // Visibility 0 is View.VISIBLE.
        assertEquals("visibility=0", field(exposure, "visibility"));
        assertEquals("scale=1.0x1.0", field(exposure, "scale"));
        assertEquals("overlaps=0", field(exposure, "overlaps"));
        TextView title = (TextView) host.find("vivo激励视频 vivo_video_1");
        // Exactly one GradientShadowSpan across the whole title text.
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, title.length(), GradientShadowSpan.class).length);
    }

    private static String exposure() {
        // Returns the first event with the vivo:exposure: prefix, or null while there is none,
        // which is what waitFor polls on.
        for (String e : AdNet.events()) if (e.startsWith("vivo:exposure:")) return e;
        return null;
    }

    private static String field(String event, String key) {
        // Splits on every colon and returns the whole part, e.g. for
        // "vivo:exposure:alpha=100:overlaps=0" and key alpha it gives "alpha=100"; null if no part
        // starts with the key and "=".
        for (String part : event.split(":")) if (part.startsWith(key + "=")) return part;
        return null;
    }
}
