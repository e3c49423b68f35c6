package com.unity3d.player;

import static com.unity3d.player.UnityPlayerActivityEx.m_instance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Drives the activity as a game script calls it. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityExTest {

    /**
     * The message the game gets for a successful load; a successful fill sends it twice in the
     * tests below.
     */
    private static final String LOADED = "GlobalObject.OnHandleLoadResult(true)";

    private ActivityController<UnityPlayerActivityEx> controller;

    @Before
    public void startWithoutConfig() {
        // The ad SDK's state is process-wide: each test starts before the config has arrived.
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "configLoaded", false);
        // Clearing the callbacks keeps an activity from an earlier test from being told that the
        // config arrived.
        ReflectionHelpers.<Set<?>>getStaticField(GMMediationAdSdk.class, "callbacks").clear();
        // setup takes the activity through create, start and resume before each test body runs.
        controller = Robolectric.buildActivity(UnityPlayerActivityEx.class).setup();
    }

    /**
     * Returns the messages sent to the game so far, oldest first.
     */
    private static List<String> sent() {
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    private static void idle() {
        // Runs every queued main-looper task, which is where the config and each ad answer are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads codeId and lets the config and the fill arrive, then clears the log so that the next
     * assertion sees only what follows.
     */
    private static void loaded(String codeId) {
        m_instance.loadAd(codeId);
        idle();
        ShadowLog.clear();
    }

    @Test
    public void startIsTheLauncherActivityAndAsksForTheAdSdkPermissions() {
        // Asks the package manager which activity answers the launcher intent for this app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(UnityPlayerActivityEx.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        assertEquals(controller.get(), m_instance);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void loadWaitsForTheConfigThenFillsTheLastCodeIdAndAnEmptyCodeIdFails() {
        // Both loads come before the config, so nothing reaches the game until the looper is
        // idled, and the empty id sends no failure then.
        m_instance.loadAd("");
        m_instance.loadAd("947230789");
        assertEquals(List.of(), sent());
        idle();
        assertEquals(List.of(LOADED, LOADED), sent());

        ShadowLog.clear();
        m_instance.loadAd("");
        idle();
        assertEquals(List.of("GlobalObject.OnHandleLoadResult(false)"), sent());
    }

    @Test
    public void showLoadsFirstThenPlaysThenSaysLoadingWhenUsedUp() {
        // With nothing loaded, a show starts a load instead of playing.
        m_instance.OnShowRewardVideoAd();
        idle();
        assertEquals(List.of(LOADED, LOADED), sent());

        ShadowLog.clear();
        m_instance.OnShowRewardVideoAd();
        idle();
        assertEquals(List.of("GlobalObject.OnHandleVideoComplete()", "GlobalObject.OnHandleVideoSuccessRewardVerify()",
                "GlobalObject.OnHandleVideoClose()"), sent());
        // The first network in the custom data, in name order, fills the ad; here that network is
        // gdt.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.matches("rewardItem gdt: .+")));

        ShadowLog.clear();
        // The played ad is no longer ready, so the game is told that the ad is loading.
        m_instance.OnShowRewardVideoAd();
        idle();
        assertEquals(List.of("GlobalObject.OnHandleLoadResult(广告加载中)"), sent());
    }

    @Test
    public void aFailedShowReloadsTheLastCodeIdAndAVideoErrorReachesTheGame() {
        loaded("123");
        // Taken before the show, so the listener checked below is the one the failed show used.
        Object shownAd = ReflectionHelpers.getField(controller.get(), "mttRewardAd");
        controller.get().finish();
        m_instance.OnShowRewardVideoAd();
        idle();
        assertEquals(List.of("GlobalObject.OnHandleLoadResult(广告播放意外失败，正重新加载广告)", LOADED, LOADED), sent());
        // The reload uses the last code id, 123.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("realloadAd:123")));

        ShadowLog.clear();
        GMRewardedAdListener listener = ReflectionHelpers.getField(shownAd, "listener");
        listener.onVideoError();
        assertEquals(List.of("GlobalObject.OnHandleVideoError(error)"), sent());

        ShadowLog.clear();
        listener.onRewardVerify(new RewardItem(true, Map.of()));
        // Only the verified reward reaches the game.
        listener.onRewardVerify(new RewardItem(false, Map.of("adnName", "gdt")));
        assertEquals(List.of("GlobalObject.OnHandleVideoSuccessRewardVerify()"), sent());
    }

    @Test
    public void resumeAndPauseReachAppLog() {
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg
                .matches(UnityPlayerActivityEx.class.getName() + " shown \\d+ ms"));
    }

    @Test
    public void destroyStopsALateConfigAndTheCurrentAd() {
        m_instance.loadAd("947230789");
        // The activity is gone before the looper runs, so neither the config nor an ad answer
        // sends anything.
        controller.pause().stop().destroy();
        idle();
        assertEquals(List.of(), sent());

        // The config is there now: the next activity's load goes straight to its ad.
        controller = Robolectric.buildActivity(UnityPlayerActivityEx.class).setup();
        // configLoaded is still true because the reset runs once per test, and the destroyed ad's
        // posted answer is dropped.
        m_instance.loadAd("947230789");
        controller.pause().stop().destroy();
        idle();
        assertEquals(List.of(), sent());
    }
}
