/*
 * Reward-video view that hosts a mini-game supplied by an optional global proxy and switches
 * between loading, playing and complete overlays. setupView finds the guide, loading and complete
 * children in the inflated layout and gives them the ad and their callbacks. It then asks the
 * proxy to build the game inside the content container and starts in the loading state.
 * checkAdData validates the ad and, only when the ad is valid, starts the reward countdown;
 * onRewardFinished hides the countdown and shows the complete overlay. Entering the playing state
 * runs a one-time start path that reports the show, starts the guide and applies the server's
 * sound setting.
 */
package com.elravo.adn.huichuan.view.rewardvideo.minigame;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcSdk;
import com.elravo.adn.huichuan.constant.HcAdStyle;
import com.elravo.adn.huichuan.constant.HcErrorCode;
import com.elravo.adn.huichuan.data.HCAd;
import com.elravo.adn.huichuan.utils.log.HcLog;
import com.elravo.adn.huichuan.view.rewardvideo.RewardAdData;
import com.elravo.adn.huichuan.view.rewardvideo.RewardSlotInfo;
import com.elravo.adn.huichuan.view.rewardvideo.view.HcBaseRewardView;
import com.elravo.api.customadn.reward.ICustomMiniGameProxy;
import com.elravo.api.customadn.reward.IRewardMiniGameCallback;
import app.util4.StringUtils;
import com.elravo.sdk.business.engine.SdkEngine;
import com.elravo.sdk.iso.D;
import com.elravo.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class HcRewardMiniGameView extends HcBaseRewardView implements IRewardMiniGameCallback {
    private HcRewardMiniGameGuideView guideView;
    private HcRewardMiniGameLoadingView loadingView;
    private HcRewardMiniGameCompleteView completeView;
    /**
     * Server-configured default mute. It is set in initSound and applied to the game one second
     * later.
     */
    private boolean soundMuted;
    /**
     * Guards startPlaying so the show and start notifications and the sound setup run at most once
     * for each view.
     */
    private boolean started;

    public HcRewardMiniGameView(Context context,
                                @NonNull RewardAdData ad,
                                @NonNull RewardSlotInfo placement,
                                @Nullable View externalLayerView) {
        super(context, ad, placement, externalLayerView);
    }

    @Override
    public void setupView(Context context, RewardAdData ad, RewardSlotInfo placement, @Nullable View externalLayerView) {
        super.setupView(context, ad, placement, externalLayerView);

        // contentContainer is inherited. It must be found before the proxy call below, which
        // receives it as the parent for the game view.
        contentContainer = findViewById(ResourceUtil.getViewId("noah_reward_mini_game_view_container"));

        // 引导页
        guideView = findViewById(ResourceUtil.getViewId("noah_hc_reward_mini_game_guide"));
        guideView.setGuideAd((HCAd) adData, placement);
        // Registers this view as the listener, so handleClick receives guide clicks and reports
        // them as event 305.
        guideView.setOnClickListener(this);

        loadingView = findViewById(ResourceUtil.getViewId("noah_hc_reward_mini_game_loading"));
        loadingView.setLoadingAd(adData);

        completeView = findViewById(ResourceUtil.getViewId("noah_hc_reward_mini_game_complete"));
        completeView.setCompleteAd((HCAd) adData);
        completeView.setCompleteCallback(new HcRewardMiniGameCompleteView.CompleteCallback() {
            @Override
            public void onComplete() {
                // Fires event 304 with the ad id when the complete overlay signals completion.
                notifyEvent(304, completeView, true,
                        adData.getAdId());
            }
        });

        ICustomMiniGameProxy proxy = (ICustomMiniGameProxy) D.invokeMethod(SdkEngine.getGlobalConfig(), new Object[]{}, "com.elravo.api.GlobalConfig",
                "getCustomMiniGameProxy", "()Lcom/elravo/api/customadn/reward/ICustomMiniGameProxy;");
        // Without a configured proxy no game view is created, and only the overlays appear.
        if (proxy != null) {
            // Passes this view as the IRewardMiniGameCallback, so the game can report back to it.
            View miniGameView = (View) D.invokeInterfaceMethod(proxy,
                    new Object[]{
                            getContext(),
                            contentContainer,
                            placement.getSlotKey(),
                            ad.getAdId(), this
                    }, "com.elravo.api.customadn.reward.ICustomMiniGameProxy", "initMiniGameView",
                    "(Landroid/content/Context;Landroid/view/ViewGroup;Ljava/lang/String;Ljava/lang/String;Lcom/elravo/api/customadn/reward/IRewardMiniGameCallback;)Landroid/view/View;");
        }
        // Starts with the loading overlay visible and the complete overlay hidden.
        switchState(STATE_LOADING);
    }

    /**
     * Reads noah_mini_game_rewardtime for this slot, defaulting to 30 whether or not a server
     * config exists, and multiplies it by 1000L. For example, 45 yields 45000 and the default
     * yields 30000.
     */
    private long getCountDownTime() {
        return (slotInfo.getServerConfig() != null
                ? slotInfo.getServerConfig().getInt(slotInfo.getSlotKey(), "noah_mini_game_rewardtime", 30) : 30) * 1000L;
    }

    @Override
    public int getLayoutId(Context context) {
        return ResourceUtil.getLayout("noah_reward_mini_game_layout");

    }


    // 是否强制显示导量层
    @Override
    public boolean getForceShowSpilt() {
        return true;
    }


    @Override
    public void onSoundSwitch(boolean visibility) {
        // Keeps the base sound handling and also pushes the same flag to the game through the
        // proxy.
        super.onSoundSwitch(visibility);
        setSound(visibility);
    }

    @Override
    @Nullable
    public HcErrorCode checkAdData() {
        // The checks run in order, and each failure returns AD_DATA_INCOMPLETE: missing ad,
        // incomplete data, then empty content data.
        if (adData == null) {
            return HcErrorCode.AD_DATA_INCOMPLETE;
        }
        final String adStyle = adData.getAdStyle();
        if (HcSdk.DEBUG) {
            HcLog.d("HcRewardMiniGameView", "【HC】【HCRewardPicView】adStyle = "
                            + adStyle + ",styleName = "
                            + HcAdStyle.getStyleName(adStyle)
            );
        }
        if (!adData.isDataComplete()) {
            return HcErrorCode.AD_DATA_INCOMPLETE;
        }
        if (StringUtils.isEmpty(adData.getContentData())) {
            return HcErrorCode.AD_DATA_INCOMPLETE;
        }
        // Only a fully valid ad starts the countdown here. A null return means the data passed.
        startCountDown(getCountDownTime());
        return null;
    }

    @Override
    public void onRewardFinished() {
        super.onRewardFinished();
        // The countdown is hidden before the complete overlay is shown.
        hideCountDown();
        switchState(STATE_COMPLETE);
    }

    @Override
    public boolean handleClick(View v) {
        // Guide clicks are consumed here as event 305. Every other view falls through to the base
        // handler's result.
        boolean handled = true;
        if (v == guideView) {
            notifyEvent(305, v, true, adData.getAdId());
        } else {
            handled = super.handleClick(v);
        }
        return handled;
    }

    private void startPlaying() {
        if (!started) {
            started = true;
            // 通知监听器：视图展示了
            onShow();
            onStart();
            guideView.onGameStart();

            initSound();
        }
    }

    /**
     * 初始化音效
     */
    private void initSound() {
        // A value of 1, which is also the default, mutes the sound; any other value unmutes it.
        // Unlike getCountDownTime, this line requires a non-null server config.
        soundMuted = slotInfo.getServerConfig().getInt(slotInfo.getSlotKey(), "reward_show_mini_game_mute", 1) == 1;
        soundController.setSoundDefaultMute(soundMuted);
        // The sound controller gets the default mute at once. The game receives the opposite flag
        // after 1000 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSound(!soundMuted);
            }
        }, 1000);
    }

    /**
     * Static, so it uses no instance state. It builds a map with the single key sound and hands
     * it, together with the value 2, to the proxy when one exists; without a proxy nothing
     * happens.
     */
    private static void setSound(boolean sound) {
        ICustomMiniGameProxy proxy = (ICustomMiniGameProxy) D.invokeMethod(SdkEngine.getGlobalConfig(), new Object[]{}, "com.elravo.api.GlobalConfig",
                "getCustomMiniGameProxy", "()Lcom/elravo/api/customadn/reward/ICustomMiniGameProxy;");
        if (proxy != null) {
            Object map = new HashMap<String, Object>();
            ((Map) map).put("sound", sound);
            D.invokeInterfaceVoidMethod(proxy, new Object[]{2, map},
                    "com.elravo.api.customadn.reward.ICustomMiniGameProxy", "process",
                    "(ILjava/util/Map;)V");
        }
    }

    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_COMPLETE = 3;

    /**
     * Only the loading and complete overlays are toggled. The playing state hides both and calls
     * startPlaying, which the started flag limits to one run. Any other value changes nothing.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(VISIBLE);
                completeView.setVisibility(GONE);
                break;
            case STATE_PLAYING:
                startPlaying();
                loadingView.setVisibility(GONE);
                completeView.setVisibility(GONE);
                break;
            case STATE_COMPLETE:
                loadingView.setVisibility(GONE);
                completeView.setVisibility(VISIBLE);
                break;
        }
    }
}
