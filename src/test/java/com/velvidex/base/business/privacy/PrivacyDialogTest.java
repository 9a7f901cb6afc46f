package com.velvidex.base.business.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.base.R;
import com.velvidex.base.ShellTestApp;
import com.velvidex.base.business.browser.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PrivacyDialogTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /** The dialog names the app; its privacy link opens the browser on the privacy page; agree answers true. */
    @Test
    public void linkOpensBrowserAndAgreeAnswersTrue() throws Exception {
        host = new AppHost();
        host.launch(AppCompatActivity.class);
        List<Boolean> answers = new ArrayList<>();
        new PrivacyDialog(host.top()).setListener(answers::add).show();
        host.settle();
        assertTrue(((TextView) host.find("tv_privacy_content")).getText().toString().contains("妙趣横生"));

        Spanned hint = (Spanned) ((TextView) host.find("tv_privacy_hint")).getText();
        ClickableSpan[] links = hint.getSpans(0, hint.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[1].onClick(host.find("tv_privacy_hint"));
        host.settle();
        assertEquals(BrowserActivity.class, host.top().getClass());
        assertEquals("https://privacy.example/app/privacy/qzmqhs/qzmqhs-privacy.html", host.top().getIntent().getStringExtra(BrowserActivity.AD_URL));
        host.back();

        host.click("tv_agree");
        assertEquals(List.of(true), answers);
    }

    /** Disagree with no confirm step configured: the screen under the dialog closes. */
    @Test
    public void disagreeFinishesTheScreen() throws Exception {
        host = new AppHost();
        host.launch(AppCompatActivity.class);
        AppCompatActivity screen = (AppCompatActivity) host.top();
        new PrivacyDialog(screen).setListener(answer -> { throw new AssertionError("no answer expected"); }).show();
        host.settle();
        host.click("tv_disagree");
        assertTrue(screen.isFinishing() || screen.isDestroyed());
    }
}
