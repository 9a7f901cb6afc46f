package com.velvidex.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.AppHost;
import stubs.StubServer;

/**
 * The A side's tab screen, which nothing in the code starts, opened by its class in
 * the running app (a class loader of its own, "isolated.amain").
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.amain")
public class AMainActivityTest {
    private AppHost host;

    @After
    public void tearDown() {
        System.clearProperty("stub.config");
        host.close();
    }

    private String horoscopeLog() {
        host.waitFor(() -> ShadowLog.getLogsForTag("TAG_AMainActivity").stream().anyMatch(l -> l.msg.startsWith("on")));
        return ShadowLog.getLogsForTag("TAG_AMainActivity").stream().filter(l -> l.msg.startsWith("on")).findFirst().get().msg;
    }

    /** Tabs and pages follow each other; the horoscope GET reaches the stand-in server under the host suffix. */
    @Test
    public void tabsFollowPagesAndTheHoroscopeComesFromTheServer() throws Exception {
        System.setProperty("stub.config", "stubs/host/server-config-locked.json");
        host = new AppHost();
        host.launch(AMainActivity.class);
        ViewPager2 pager = (ViewPager2) host.find("view_pager");
        BottomNavigationView bar = (BottomNavigationView) host.find("bottom_navigation_view");
        host.click("tab_3");
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        host.settle();
        assertEquals(R.id.tab_5, bar.getSelectedItemId());

        assertEquals("onSuccess: DataBean{type='cancer', time='today', title='巨蟹座今日运势', content='宜读书，忌熬夜。'}", horoscopeLog());
        StubServer.Request get = host.server.requests.stream().filter(r -> r.route().equals("v2/api/horoscope")).findFirst().get();
        assertEquals("cancer", get.query.get("type"));
        assertEquals("today", get.query.get("time"));
    }

    /** An answer that arrives but reports failure goes to onFailure with the server's message. */
    @Test
    public void aRefusedAnswerGoesToOnFailure() throws Exception {
        host = new AppHost(); // the default config holds no horoscope
        host.launch(AMainActivity.class);
        assertEquals("onFailure: unknown type cancer", horoscopeLog());
        assertTrue(host.top() instanceof AMainActivity);
    }
}
