/*
 * Bridges a Unity game to a mediation ad SDK's rewarded video. Unity reaches the activity through
 * the static instance and calls OnShowRewardVideoAd, which either shows a ready ad or starts a
 * load through loadAd and realloadAd. Loading waits for the SDK config when it is not yet present
 * and resumes from the config callback. Load results and playback events go back to Unity as
 * UnitySendMessage calls to methods on the "GlobalObject" object. The current ad object and the
 * loadSuccess flag are shared fields that every callback reads at the time it runs.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityPlayerActivityEx extends UnityPlayerActivity {

    private static final String TAG = "Unity";
    /**
     * Set in onCreate, so it holds the most recently created activity for static callers.
     */
    public static UnityPlayerActivityEx m_instance;
    /**
     * Default code id, replaced by the argument of each loadAd call before any load uses it.
     */
    private String mVerticalCodeId = "947230789";
    private boolean isVertical;
    /**
     * Set true by either load-success callback and false only by a load failure; a new load or a
     * show does not reset it.
     */
    private boolean loadSuccess;

    /**
     * Null until the first realloadAd; after that it stays non-null, and a reload replaces it.
     */
    private GMRewardAd mttRewardAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 请求Android权限
        GMMediationAdSdk.requestPermissionIfNecessary(this);
        //Unity回调初始化
        m_instance = this;
    }

    public void OnShowRewardVideoAd() {
        // All three checks must pass, because loadSuccess can still be true from an earlier load
        // while the current object is not yet ready.
        if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
            // The listener is attached just before showing, so every playback event of this show
            // reaches mTTRewardedAdListener.
            mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
            mttRewardAd.showRewardAd(this);

            Logger.e("---<Unity>---", "adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() + "   adNetworkRitId："
                    + mttRewardAd.getAdNetworkRitId() + "   preEcpm: " + mttRewardAd.getPreEcpm());

        }
        else
        {
            // isReady is only called behind the null check, so this log line cannot throw when no
            // ad object exists yet.
            Log.d(TAG, "loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
            // Only the very first request starts a load here. Example: after a failed load the
            // object is non-null and loadSuccess is false, so Unity gets the loading message and
            // no new load is started.
            if (mttRewardAd == null)
            {
                loadAd(mVerticalCodeId);
            }
            else
            {
                UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleLoadResult", "广告加载中");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppLog gets resume and pause after the superclass handlers, one call per lifecycle
        // event.
        AppLog.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }


    public void InitFCMSdk()
    {
    }

    public void FCM(String id)
    {
    }

    /**
     * 加载广告
     */
    public void loadAd(String codeId) {
        // The id is stored first because realloadAd reads the field, possibly later from the
        // config callback rather than now.
        mVerticalCodeId = codeId;
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.d(TAG, "load ad 当前config配置存在，直接加载广告");
            // 加载广告
            realloadAd();
        } else {
            Log.d(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            // 设置config请求监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Registered by loadAd when the config is missing and unregistered in onDestroy.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.d(TAG, "load ad " + "在config 回调中加载广告");
            realloadAd();
        }
    };

    /**
     * Each call destroys the current ad object and builds a new one for mVerticalCodeId.
     * The callbacks below read the field, so they act on whichever object is current when they
     * run.
     */
    public void realloadAd(){
        Log.d(TAG, "realloadAd:" + mVerticalCodeId);
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        // loadSuccess is not cleared here, so until a callback runs, a show request depends on
        // isReady of the new object.
        mttRewardAd = new GMRewardAd(this, mVerticalCodeId);

        // Per-network custom data keyed by network name; onRewardVerify reads it back through
        // getCustomData.
        Map<String, String> map = new HashMap<>();
        //服务器透传参数
        map.put("pangle", "pangle media_extra");
        map.put("gdt", "gdt custom data");
        map.put("ks", "ks custom data");
        // Muting is requested both through setMuted and a zero volume; the reward name, amount,
        // user id and orientation are fixed values.
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)//对所有adn的激励都有效
                .setVolume(MUTED_VOLUME)
                /**
                 * 广点通广告位配置
                 */
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //百度激励配置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(map)//用户透传参数,服务端透传的customData通过onRewardVerify()返回值获取
               .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id，必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向
                .setUseSurfaceView(true).build();

        //广告请求回调接口
        mttRewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                // Both this callback and onRewardVideoAdLoad send "true", so a load that triggers
                // both sends Unity two success messages.
                Log.d(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                loadSuccess = true;
                UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleLoadResult", "true");
            }

            @Override
            public void onRewardVideoAdLoad() {
                loadSuccess = true;
                UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleLoadResult", "true");

                //广告请求成功回调
                //加载信息流广告的时候只有在广告填充回调onRewardVideoAdLoad后才能获取价格
                //bidding
                List<GMAdEcpmInfo> multiBiddingEcpm = mttRewardAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo adEcpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "***多阶+client相关信息*** AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                                + adEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                                + "  PreEcpm:" + adEcpmInfo.getPreEcpm() + "  LevelTag:" + adEcpmInfo.getLevelTag()
                                + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }

                //实时填充/缓存池中价格最优的代码位信息
                GMAdEcpmInfo adEcpmInfoBest = mttRewardAd.getBestEcpm();
                if (adEcpmInfoBest != null) {
                    Log.d(TAG, "***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" + adEcpmInfoBest.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                            + adEcpmInfoBest.getAdNetworkRitId() + "  ReqBiddingType:" + adEcpmInfoBest.getReqBiddingType()
                            + "  PreEcpm:" + adEcpmInfoBest.getPreEcpm() + "  LevelTag:" + adEcpmInfoBest.getLevelTag()
                            + "  ErrorMsg:" + adEcpmInfoBest.getErrorMsg());
                }

                //缓存
                List<GMAdEcpmInfo> cacheList = mttRewardAd.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo adEcpmInfo : cacheList) {
                        Log.d(TAG, "***缓存池的全部信息*** AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:"
                                + adEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                                + "  PreEcpm:" + adEcpmInfo.getPreEcpm() + "  LevelTag:" + adEcpmInfo.getLevelTag()
                                + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }

                Log.d(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());

                //获取激励视频广告信息错误信息
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                //广告请求失败回调
                loadSuccess = false;
                Log.d(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                //获取激励视频广告信息错误信息
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
                //加载失败回调
                UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleLoadResult", "false");

            }
        });
    }

    /**
     * Zero volume, used together with setMuted(true) in the slot builder.
     */
    private final static float MUTED_VOLUME = 0;
    /**
     * 激励视频  封装提供接口，不建议修改
     */
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            //广告打开回调
            Log.d(TAG, "onRewardedAdShow");
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            //广告展示失败回调，重新加载广告
            int errCode = 0;
            String errMsg = "";
            if (adError != null) {
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }
            Log.d(TAG, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleLoadResult", "广告播放意外失败，正重新加载广告");
            // Unity is told first, then realloadAd destroys the failed ad and builds a fresh one
            // with the last code id.
            realloadAd();
        }

        @Override
        public void onRewardClick() {
            //广告点击回调
            Log.d(TAG, "onRewardClick");
        }

        @Override
        public void onRewardedAdClosed() {
            //广告关闭回调
            Log.d(TAG, "onRewardedAdClosed");
            // Close, complete and error events are each forwarded to a separate method on the
            // Unity object; only the error event carries a non-empty argument.
            UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleVideoClose", "");
        }

        @Override
        public void onVideoComplete() {
            //广告播放完毕回调
            Log.d(TAG, "onVideoComplete");
            UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleVideoComplete", "");
        }

        @Override
        public void onVideoError() {
            //广告播放失败回调
            Log.d(TAG, "onVideoError");
            UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleVideoError", "error");
        }

        @Override
        public void onSkippedVideo() {
            //广告跳过回调
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            //广告激励校验回调
            // adn不为穿山甲的广告要获取透传的CustomData建议使用rewardItem.getCustomData()方法，内部已做了各个adn的适配。
            Map customDataMap = rewardItem.getCustomData();
            if (customDataMap != null) {
                // String.valueOf turns a missing "adnName" into the text "null", so the switch
                // never receives a null string, which would throw.
                String channel = String.valueOf(customDataMap.get("adnName"));
                switch (channel) {
                    // Only the "gdt" channel is handled, and only its transId is logged.
                    case "gdt":
                        Logger.d(TAG, "rewardItem gdt: " + customDataMap.get("transId"));
                        break;
                    default:
                        ;
                }
            }
            Log.d(TAG, "onRewardVerify");
            // 发送消息给Unity
            if (rewardItem.rewardVerify()) {
                UnityPlayer.UnitySendMessage("GlobalObject", "OnHandleVideoSuccessRewardVerify", "");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a late config load from calling realloadAd on a destroyed activity;
        // the current ad object is then released.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
    }
}
