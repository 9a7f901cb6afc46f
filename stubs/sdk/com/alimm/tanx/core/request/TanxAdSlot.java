/*
 * Stand-in for the Tanx (Alimama) ad SDK, com.alimm.tanx, which can't be had here: only the members
 * the app calls. Ads come from the stand-in ad network (stubs.adnet).
 */
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.RewardParam;

public class TanxAdSlot {
    private final String pid;

    private TanxAdSlot(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setMediaUid(String uid) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setRewardParam(RewardParam param) {
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(pid);
        }
    }
}
