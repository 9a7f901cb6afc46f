package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.b.base.clip.CashResultActivity;
import com.velvidex.b.base.clip.ClipInstallActivity;
import com.velvidex.b.base.clip.ClipNotification;
import com.velvidex.b.base.clip.ClipVideoActivity;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** Clip and cash: the fake ad video and its download (install screen, or login without the app icon), payout banners, the cash list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gameclip")
public class GameClipTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void videoInstallBannersCashList() throws Exception {
        host = new AppHost().toGame(2);
        host.waitFor(() -> host.server.requests.stream().anyMatch(r -> r.route().equals("asa/videoMaterial/getRandomVideo")));

        host.js("G5.handleJsCall=fakeVideo|");
        assertEquals(ClipVideoActivity.class, host.top().getClass());
        assertTrue(host.server.requests.stream().anyMatch(r -> r.path.equals("/videoMaterial/file/clip.mp4")));
        assertTrue(host.find("tv_time").hasOnClickListeners()); // the 5 s clip counted down: the close button
        host.click("tv_progress").waitMs(3500);
        assertEquals("点击安装", text("tv_progress"));
        host.click("tv_progress");
        assertEquals(ClipInstallActivity.class, host.top().getClass());
        assertNotNull(host.top().findViewById(R.id.lottie_view));
        assertTrue(host.top().findViewById(R.id.lottie_view) instanceof LottieAnimationView);
        host.back().back();
        assertTrue(host.top() instanceof AppActivity);

        // a banner shows for 1.7 s and then leaves the list: one is tapped while it shows
        AppActivity.callStaticMethod("com/velvidex/b/base/js/call/JsCallNative$G5", "handleJsCall", "fakeWithdraw", "{\"nums\":2,\"amount\":12345}");
        host.waitFor(() -> ClipNotification.INSTANCE.getList().size() == 2);
        assertEquals("12345,12345", MarketMStore.INSTANCE.getString(ClipNotification.INSTANCE.getKEY_ALL_RECORD(), ""));
        ClipNotification.INSTANCE.getList().get(ClipNotification.INSTANCE.getList().size() - 1).performClick();
        host.settle();
        assertEquals(CashResultActivity.class, host.top().getClass());
        RecyclerView list = host.top().findViewById(R.id.recycler_cash);
        assertEquals(2, list.getAdapter().getItemCount());

        host.back();
        host.js("Clip.openCashList=not json"); // the list's own error path: an empty list
        assertEquals(0, ((RecyclerView) host.top().findViewById(R.id.recycler_cash)).getAdapter().getItemCount());
        host.back();
        host.js("Clip.openCashList=[{\"time\":\"t\"}]"); // a record without money shows the least amount
        assertEquals("0.01", text("tv_money"));
        host.back();
        assertTrue(host.top() instanceof AppActivity);
        // a range of two equal bounds pays that amount
        host.js("G5.handleJsCall=fakeWithdraw|{\"nums\":1,\"amount\":1,\"random\":[500,500]}");
        host.waitFor(() -> MarketMStore.INSTANCE.getString(ClipNotification.INSTANCE.getKEY_ALL_RECORD(), "").endsWith(",500"));
        assertTrue(MarketMStore.INSTANCE.getString(ClipNotification.INSTANCE.getKEY_ALL_RECORD(), "").endsWith(",500"));

        // no app icon or name in the clip: its download leads to login, and the game is told to reload
        host.js("G1710.isShowIcon={\"isShow\":\"false\"}");
        assertEquals(false, MarketMStore.INSTANCE.getBoolean("isShowIcon", true));
        host.js("Clip.clipVideo");
        assertEquals(View.GONE, host.top().findViewById(R.id.ri_head).getVisibility());
        host.click("tv_progress").waitMs(3500);
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("", host.lastJs("restLoadCocos"));
    }
}
