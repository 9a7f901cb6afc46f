/*
 * Sends the game's toast calls through businessMethod and checks what Robolectric's ShadowToast
 * captured. The plain toast is read as text; for the styled one, the toast's custom view is read
 * for its title, its text and its colour spans. A last call with a colour that cannot be parsed
 * must leave the toast count unchanged.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

/** The game's toasts: plain text, and a styled one with a title and coloured spans. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gametoast")
public class GameToastTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    @Test
    public void plainAndStyledToasts() throws Exception {
        host = new AppHost().toGame(2);
        host.js("G1710.businessMethod={\"function\":\"showToast\",\"parameter\":{\"content\":\"金币+10\"}}");
        // A plain showToast shows its content as the toast text.
        assertEquals("金币+10", host.toast());

        // The style span runs from 2 to 4 over the content, covering its two digits, and its
        // colour #ff0000 is Color.RED.
        host.js("G1710.businessMethod={\"function\":\"showToastObject\",\"parameter\":{\"title\":\"恭喜\",\"content\":\"获得88金币\","
                + "\"color\":\"#ffffff\",\"styles\":[{\"start\":2,\"end\":4,\"color\":\"#ff0000\"}]}}");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("恭喜", ((TextView) view.findViewById(R.id.tv_title_toast)).getText().toString());
        // A given title makes the title view visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_title_toast).getVisibility());
        CharSequence content = ((TextView) view.findViewById(R.id.tv_content)).getText();
        assertEquals("获得88金币", content.toString());
        // Only the first span is checked: its colour and its start of 2.
        ForegroundColorSpan[] spans = ((Spanned) content).getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(2, ((Spanned) content).getSpanStart(spans[0]));

        // a bad colour: the code's own catch, no toast
        int shown = ShadowToast.shownToastCount();
        // "red-ish" is no colour string, and the call ends in the code's own catch before a toast
        // is shown.
        host.js("G1710.businessMethod={\"function\":\"showToastObject\",\"parameter\":{\"content\":\"x\",\"color\":\"red-ish\"}}");
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
