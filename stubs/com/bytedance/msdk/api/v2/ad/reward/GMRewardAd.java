// Stand-in for the ad SDK's reward ad. No ad network can be reached here: a numeric ad unit id is
// filled by the first network, in name order, that the slot's custom data names, and a shown ad plays
// at once. Answers arrive through the main looper, as the SDK's do, never inside the call that asked.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class GMRewardAd {

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> loadInfos = new ArrayList<>();
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo fill;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        String network = new TreeMap<>(slot.getCustomData()).firstKey();
        AdError error = adUnitId == null || !adUnitId.matches("[0-9]+")
                ? new AdError(40006, "ad unit id '" + adUnitId + "' is not a number") : null;
        post(() -> {
            if (error != null) {
                loadInfos.add(adUnitId + ": " + error.message);
                callback.onRewardVideoLoadFail(error);
                return;
            }
            fill = new GMAdEcpmInfo(network, adUnitId);
            ready = true;
            loadInfos.add(adUnitId + ": filled by " + network);
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() { return ready; }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        GMRewardedAdListener shown = listener;
        if (!ready || activity.isFinishing()) {
            AdError error = ready ? new AdError(4011, "the activity is finishing")
                    : new AdError(4010, "the ad is not ready");
            post(() -> shown.onRewardedAdShowFail(error));
            return;
        }
        ready = false;
        Map<String, Object> reward = new HashMap<>();
        reward.put("adnName", fill.getAdNetworkPlatformId());
        if ("gdt".equals(fill.getAdNetworkPlatformId())) {
            reward.put("transId", UUID.randomUUID().toString());
        }
        post(() -> {
            shown.onRewardedAdShow();
            shown.onVideoComplete();
            shown.onRewardVerify(new RewardItem(true, reward));
            shown.onRewardedAdClosed();
        });
    }

    public String getAdNetworkPlatformId() { return fill == null ? null : fill.getAdNetworkPlatformId(); }
    public String getAdNetworkRitId() { return fill == null ? null : fill.getAdNetworkRitId(); }
    public String getPreEcpm() { return fill == null ? null : fill.getPreEcpm(); }
    public GMAdEcpmInfo getBestEcpm() { return fill; }
    public List<GMAdEcpmInfo> getCacheList() { return fill == null ? null : Collections.singletonList(fill); }
    /** Nothing here bids. */
    public List<GMAdEcpmInfo> getMultiBiddingEcpm() { return null; }
    public List<String> getAdLoadInfoList() { return loadInfos; }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    private void post(Runnable answer) {
        handler.post(() -> {
            if (!destroyed) {
                answer.run();
            }
        });
    }
}
