/*
 * Shows the reward video from the test screen's button and through the Unity-facing
 * Ad.showRewardVideoAd, checking the statuses its callback receives as AdStatus ordinals. A single
 * test runs the steps in order on one screen, because each step relies on the ad that the step
 * before loaded; the main looper is idled after each call so that the ad SDK's callbacks arrive.
 */
package com.zaltelor.ad;

import static com.zaltelor.Sdks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaltelor.Sdks;
import com.zaltelor.miniworldroyale.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The reward video, from the test screen's button and from Unity. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void rewardVideo() throws Exception {
        // Resetting first means the loads and log lines checked here come from this screen alone.
        Sdks.reset();
        ActivityController<com.zaltelor.sdkbridge.MainActivity> screen = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class).setup();
        Activity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_show_reward_video_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AdTopOn", "onReward:"));

        List<Integer> statuses = new ArrayList<>();
        com.zaltelor.unity.ad.Ad.showRewardVideoAd((status, msg) -> statuses.add(status));
        // Asked again before the next ad has loaded: that request only starts a load.
        ShadowLog.clear();
        // The log was cleared just before this call, so the load check below can only match a load
        // that started after the first show.
        com.zaltelor.unity.ad.Ad.showRewardVideoAd((status, msg) -> statuses.add(status));
        shadowOf(Looper.getMainLooper()).idle();
        // Only one status arrives, SHOW_SUCCESS_CLOSE from the first request; the second request
        // adds none.
        assertEquals(List.of(AdStatus.SHOW_SUCCESS_CLOSE.ordinal()), statuses);
        assertTrue(logged("AdTopOn", "onRewardedVideoAdLoaded"));

        // The screen is made again, as on rotation: the ad shows on the new one.
        statuses.clear();
        // recreate destroys the activity and builds a new one on the same controller.
        activity = screen.recreate().get();
        com.zaltelor.unity.ad.Ad.showRewardVideoAd((status, msg) -> statuses.add(status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AdStatus.SHOW_SUCCESS_CLOSE.ordinal()), statuses);

        statuses.clear();
        // Once the activity is finishing, a show request is answered with SHOW_FAILED.
        activity.finish();
        com.zaltelor.unity.ad.Ad.showRewardVideoAd((status, msg) -> statuses.add(status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AdStatus.SHOW_FAILED.ordinal()), statuses);
    }
}
