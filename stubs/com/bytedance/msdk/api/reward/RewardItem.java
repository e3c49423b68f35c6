// Stand-in for the ad SDK's RewardItem: whether a reward was verified, and its custom data.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {

    private final boolean verified;
    private final Map<String, Object> customData;

    public RewardItem(boolean verified, Map<String, Object> customData) {
        this.verified = verified;
        this.customData = customData;
    }

    public boolean rewardVerify() { return verified; }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
