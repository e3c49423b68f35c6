// Stand-in for the ad SDK's reward-video slot: it keeps the custom data, whose keys name the networks
// that may fill the ad; the other settings reach no network here.
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotRewardVideo {

    private final Map<String, String> customData;

    private GMAdSlotRewardVideo(Map<String, String> customData) {
        this.customData = customData;
    }

    public Map<String, String> getCustomData() { return customData; }

    public static class Builder {
        private Map<String, String> customData;

        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }
        public Builder setRewardName(String rewardName) { return this; }
        public Builder setRewardAmount(int rewardAmount) { return this; }
        public Builder setUserID(String userID) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setUseSurfaceView(boolean useSurfaceView) { return this; }
        public GMAdSlotRewardVideo build() { return new GMAdSlotRewardVideo(customData); }
    }
}
