package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's Unity scripts under Robolectric. Starts UnityPlayerActivityEx as Android
 * does, then makes the calls in the system property "calls" ("name" or "name:argument", comma
 * separated) on m_instance, as a script does through AndroidJavaObject, and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivityEx> controller =
                Robolectric.buildActivity(UnityPlayerActivityEx.class).setup();
        for (String call : System.getProperty("calls", "OnShowRewardVideoAd,OnShowRewardVideoAd").split(",")) {
            String[] nameAndArgument = call.split(":", 2);
            if (nameAndArgument.length == 1) {
                UnityPlayerActivityEx.class.getMethod(call).invoke(UnityPlayerActivityEx.m_instance);
            } else {
                UnityPlayerActivityEx.class.getMethod(nameAndArgument[0], String.class)
                        .invoke(UnityPlayerActivityEx.m_instance, nameAndArgument[1]);
            }
            // The SDK's answers arrive through the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
