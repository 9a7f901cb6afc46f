package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.adbase.R;
import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;
import com.meltezo.adbase.innerdiylock.player.MuteVideoView;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.AdSdkManager;
import common.AdHostConfig;
import stubs.AppHost;
import stubs.ShadowServedVideoView;
import stubs.StubServer;

/**
 * The app's own lock-screen rewarded video (ad type 1301). The jobs run from the app's start
 * (MApp, MainActivity, lock off, consent, guest register, WeChat sign-in, common config, the ad SDK
 * with agent 20, which asks RewardAds.requestDefaultPlacement, the game), each test a process of
 * its own (its own class loader): the server's ad config holds a 1301 position with the top eCPM,
 * which the video cache loads (the bidding dispatcher → AdVideoRewardLoader → RewardAds → the
 * server's getLockAreaAd); the game's JS rewarded-video call (G1710.showVideoAD) is won by it and
 * shown (LockAdVideoLauncher → DiyLockAdVideoActivity playing the server's video). The faults run
 * from a plain activity with the ad SDK given its user as realInitAdSDK does.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAdVideoTest {
    private AppHost host;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * From the app's start into the game (README: ./start --config stubs/host/server-config-lockad.json
     * click:tv_agree click:wechat_login): agent 20, and an ad config whose 1301 position has the
     * top eCPM; until the video cache holds the lock video.
     */
    private AppActivity startGame() throws Exception {
        host.server.config.put("adConfig", "stubs/host/ad-config-lockad.json");
        host.toGame(2).waitFor(() -> AdCacheManagerV2.getInstance().getVideoCacheMapList().containsKey(130101));
        assertTrue(host.top() instanceof AppActivity);
        game = host.top();
        return (AppActivity) game;
    }

    /** The game asks for a rewarded video (G7: no prompt); until the lock video counts down. */
    private DiyLockAdVideoActivity jsVideo() {
        host.js("G1710.showVideoAD={\"toast\":\"\"}");
        host.waitFor(() -> host.top() instanceof DiyLockAdVideoActivity
                && ((TextView) host.top().findViewById(R.id.tvTime)).length() > 0);
        assertTrue(host.top() instanceof DiyLockAdVideoActivity);
        return (DiyLockAdVideoActivity) host.top();
    }

    /** What the app told the game's JS callback, by result. */
    private static JSONObject js(AppActivity game, String result) throws Exception {
        for (String[] call : game.jsCalls) {
            if (call[0].equals("showVideoAdCallback") && new JSONObject(call[1]).optString("result").equals(result)) {
                return new JSONObject(call[1]);
            }
        }
        return null;
    }

    /** The SDK as realInitAdSDK leaves it, under a plain activity (for the faults). */
    private void startPlain() {
        RewardAdPool.getInstance().pendingAds.clear(); // a new process's pool and video cache
        AdCacheManagerV2.getInstance().init(true);
        AdCacheManagerV2.getInstance().isLoading = false;
        AdSdkManager.getInstance().init2(host.app, "guest_42_test", 1782, "妙趣横生", true);
        AdSdkManager.getInstance().setUserProperty(user());
        AdHostConfig.hostSuffix = host.server.hostSuffix();
        game = host.launch(Activity.class).top();
    }

    private static UserProperty user() {
        return new UserProperty.Builder().setAppid(1782).setUserid(42).setVestPackage("com.dorvovex.mqhs").build();
    }

    /** The ad events a caller sees, in order. */
    private static final class Events implements RewardVideoAdListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onAdShowV2(String sid, String extTaskId, boolean isTimeAvailable) { seen.add("showV2"); }
        @Override public void onAdClick(AdInfoEntity info) { seen.add("click"); }
        @Override public void onDownLoading(long done, long total) { }
        @Override public void onDownloadStart() { }
        @Override public void onDownloadFinished() { }
        @Override public void onInstalled(ApkEntity apk) { }
        @Override public void onDownloadNotInstall(ApkEntity apk) { }
        @Override public void onAdShow() { seen.add("show"); }
        @Override public void onVideoComplete() { seen.add("complete"); }
        @Override public void onAdClose() { seen.add("close"); }
        @Override public void onSkipped() { seen.add("skipped"); }
        @Override public void onReward(AdInfoEntity info) { seen.add("reward " + info.hitID); }
    }

    /** Loads a 1301 position as the video cache does (CacheLoader_new's request config). */
    private CAdVideoData<?> load() {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdId(14).setAdType(130101)
                .setAdPage("cache").setAdExt(new AdEntity.AdExt(70.0)).setPositionId("13011302").build();
        return await(cb -> AdSdkManager.getInstance().loadRewardVideo2(game, config, cb));
    }

    private CAdVideoData<?> await(java.util.function.Consumer<AdCallBack<CAdVideoData>> load) {
        Object[] result = new Object[1];
        load.accept(new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                result[0] = data;
            }

            @Override
            public void onAdFail(String error) {
                result[0] = error;
            }
        });
        host.waitFor(() -> result[0] != null);
        assertTrue("loaded: " + result[0], result[0] instanceof CAdVideoData);
        return (CAdVideoData<?>) result[0];
    }

    /** Shows the ad and waits until its video is prepared and the reward count has begun. */
    private DiyLockAdVideoActivity show(CAdVideoData<?> ad, Events events) {
        ad.setRewardAdListener(events);
        ad.showAd(game);
        host.waitFor(() -> host.top() instanceof DiyLockAdVideoActivity
                && ((TextView) host.top().findViewById(R.id.tvTime)).length() > 0);
        assertTrue("counting", ((TextView) host.top().findViewById(R.id.tvTime)).getText().toString().startsWith("奖励将于"));
        return (DiyLockAdVideoActivity) host.top();
    }

    private ShadowServedVideoView video(Activity screen) {
        MuteVideoView view = screen.findViewById(R.id.videoView);
        return Shadow.extract(view);
    }

    /** Lets the time pass on the main looper (the reward count's clock). */
    private void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The seconds the screen says are left until the reward. */
    private static int left(Activity screen) {
        return Integer.parseInt(((TextView) screen.findViewById(R.id.tvTime)).getText().toString().replaceAll("\\D", ""));
    }

    @Test
    @Config(instrumentedPackages = "isolated.lockvideo.reward")
    public void staysThirtySecondsForTheReward() throws Exception {
        AppActivity game = startGame();
        StubServer.Request asked = null;
        for (StubServer.Request r : host.server.requests) if (r.route().equals("bp-api/ap-gateway/ap/v1/getLockAreaAd")) asked = r;
        assertNotNull(asked);
        String key = asked.headers.get("accesskey"); // the signed-in user's, and the user's id in the body
        assertEquals(host.server.users.keys.get(key), String.valueOf(new JSONObject(asked.body).get("userId")));

        DiyLockAdVideoActivity screen = jsVideo();
        assertEquals("https://lock-video." + host.server.hostSuffix() + "/lock_ad.mp4", video(screen).getVideoURIString());
        assertEquals(2000, ((MuteVideoView) screen.findViewById(R.id.videoView)).getDuration());
        assertNotNull(js(game, "exposure"));
        pass(left(screen) - 1);
        assertNull(js(game, "success"));
        pass(2);
        assertEquals("奖励已发放", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());

        host.click("tvClose");
        assertEquals(game, host.top());
        JSONObject success = js(game, "success");
        assertNotNull(success);
        assertEquals("20.0.0.0.0.9", success.getString("sdkVersion"));
        assertNull(js(game, "skip"));
    }

    @Test
    @Config(instrumentedPackages = "isolated.lockvideo.skip")
    public void closingEarlySkips() throws Exception {
        AppActivity game = startGame();
        jsVideo();
        pass(10);
        host.click("tvClose");
        assertEquals(game, host.top());
        assertNotNull(js(game, "skip"));
        assertNull(js(game, "success"));
        assertEquals("广告播放中断，奖励发放失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "isolated.lockvideo.mute")
    public void voiceButtonMutesAndUnmutes() throws Exception {
        startGame();
        DiyLockAdVideoActivity screen = jsVideo();
        MuteVideoView view = screen.findViewById(R.id.videoView);
        host.click("ivVoice");
        assertTrue(view.isMuted());
        assertEquals(0f, shadowOf(video(screen).player()).getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_lock_voice_off, shadowOf(((ImageView) screen.findViewById(R.id.ivVoice)).getDrawable()).getCreatedFromResId());
        host.click("ivVoice");
        assertFalse(view.isMuted());
        assertEquals(R.drawable.ic_lock_voice_on, shadowOf(((ImageView) screen.findViewById(R.id.ivVoice)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(instrumentedPackages = "isolated.lockvideo.feedback")
    public void feedbackDialogSubmits() throws Exception {
        startGame();
        jsVideo();
        host.click("tvFeedback");
        assertNotNull(host.dialog());
        host.click("tvSubmit");
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.dialog());
        host.type("etContent", "声音太大").click("tvSubmit");
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
        host.click("tvFeedback");
        assertEquals("您已反馈过", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
    }

    @Test
    public void defaultPlacementFillsThePoolOnceTheSdkHasItsUser() {
        startPlain();
        AdSdkManager.getInstance().setUserProperty(null);
        // As AdManagerV1/V2.realInitAdSDK: right after the SDK's init, then its user.
        RewardAds.requestDefaultPlacement();
        AdSdkManager.getInstance().setUserProperty(user());
        host.waitFor(() -> !RewardAdPool.getInstance().pendingAds.isEmpty());
        assertEquals(1, RewardAdPool.getInstance().pendingAds.size());
        assertEquals("https://lock-video." + host.server.hostSuffix() + "/lock_ad.mp4",
                RewardAdPool.getInstance().nextAd().videoUrl);
    }

    @Test
    public void preparingAgainGivesNoSecondReward() {
        startPlain();
        Events events = new Events();
        DiyLockAdVideoActivity screen = show(load(), events);
        pass(10);
        // The surface comes back (the app returned to the front): the view prepares again.
        video(screen).getOnPreparedListener().onPrepared(video(screen).player());
        pass(29);
        assertEquals(List.of("show"), events.seen);
        pass(2);
        video(screen).getOnPreparedListener().onPrepared(video(screen).player());
        pass(31);
        assertEquals(List.of("show", "complete", "reward 5001"), events.seen);
    }

    @Test
    public void aPausedScreenCountsNoTimeForTheReward() {
        startPlain();
        Events events = new Events();
        show(load(), events);
        host.background(31_000); // the count starts again on return
        assertEquals(List.of("show"), events.seen);
        pass(31);
        assertEquals(List.of("show", "complete", "reward 5001"), events.seen);
    }

    @Test
    public void theNextVideoKeepsItsListenerWhenTheLastScreenGoesAway() {
        startPlain();
        CAdVideoData<?> first = load(), second = load();
        Events one = new Events(), two = new Events();
        DiyLockAdVideoActivity screen = show(first, one);
        screen.findViewById(R.id.tvClose).performClick(); // closed; destroyed only after the next shows
        second.setRewardAdListener(two);
        second.showAd(game);
        host.waitFor(() -> host.top() instanceof DiyLockAdVideoActivity && host.top() != screen
                && ((TextView) host.top().findViewById(R.id.tvTime)).length() > 0);
        assertTrue(screen.isDestroyed());
        pass(30);
        assertEquals(List.of("show", "skipped", "close"), one.seen);
        assertEquals(List.of("show", "complete", "reward 5001"), two.seen);
    }

    @Test
    public void noVideosFailsTheLoad() throws Exception {
        startPlain();
        host.server.config.put("lockAreaAd", new JSONObject().put("rewardVideoAds", new JSONArray()));
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(130101).setPositionId("13011302").build();
        String[] failed = new String[1];
        AdSdkManager.getInstance().loadRewardVideo2(game, config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData data) {
                failed[0] = "loaded";
            }

            @Override
            public void onAdFail(String error) {
                failed[0] = error;
            }
        });
        host.waitFor(() -> failed[0] != null);
        assertEquals("-1:http rewardVideoAds empty", failed[0]);
        assertFalse(host.top() instanceof DiyLockAdVideoActivity);
    }
}
