/*
 * Stand-in for the Meishu ad SDK, com.meishu.sdk.core, which can't be had here: only the members
 * the app's adapters call. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.meishu.sdk.core.ad;

/** What an ad request asks for. */
public class MsAdSlot {
    private String pid;
    private int fetchCount = 1;
    private int width;
    private int height;
    private boolean videoMute;
    private boolean hideSkipBtn;
    private boolean splashFullScreen;

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private final MsAdSlot slot = new MsAdSlot();

        public Builder setPid(String pid) {
            slot.pid = pid;
            return this;
        }

        public Builder setFetchCount(int count) {
            slot.fetchCount = count;
            return this;
        }

        public Builder setWidth(int width) {
            slot.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            slot.height = height;
            return this;
        }

        public Builder setVideoMute(boolean mute) {
            slot.videoMute = mute;
            return this;
        }

        public Builder setIsHideSkipBtn(boolean hide) {
            slot.hideSkipBtn = hide;
            return this;
        }

        public Builder setSplashIsFullScreen(boolean fullScreen) {
            slot.splashFullScreen = fullScreen;
            return this;
        }

        public MsAdSlot build() {
            return slot;
        }
    }
}
