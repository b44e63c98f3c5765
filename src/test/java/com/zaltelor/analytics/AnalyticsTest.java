/*
 * Sends Unity's analytics calls and its login to the ThinkingData wrapper on a running game
 * activity, then checks the log lines the wrapper writes as Sdks.logged reads them. The log is
 * cleared once the activity has started, so only lines from the test's own calls can match.
 */
package com.zaltelor.analytics;

import static com.zaltelor.Sdks.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltelor.Sdks;
import com.zaltelor.unity.Api;
import com.zaltelor.unity.analytics.Receiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Unity's analytics calls, UnityLogin and the download-progress receiver. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        Sdks.reset();
        game = Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup().get();
        ShadowLog.clear();
    }

    @Test
    public void unityCallsReachThinkingData() {
        // The user-property calls build on each other: userOnce keeps the stored level 3 and adds
        // only the new key first, then userAdd adds 2 to level, giving 5; each line after -> shows
        // the properties after the call.
        com.zaltelor.unity.analytics.Analytics.userSet("{\"level\":3,\"name\":\"ann\"}");
        assertTrue(logged("ThinkingAnalyticsSDK", "user_set {\"level\":3,\"name\":\"ann\"}"));
        com.zaltelor.unity.analytics.Analytics.userOnce("{\"level\":9,\"first\":\"x\"}");
        assertTrue(logged("ThinkingAnalyticsSDK", "-> {\"level\":3,\"name\":\"ann\",\"first\":\"x\"}"));
        com.zaltelor.unity.analytics.Analytics.userAdd("{\"level\":2}");
        assertTrue(logged("ThinkingAnalyticsSDK", "-> {\"level\":5,\"name\":\"ann\",\"first\":\"x\"}"));

        com.zaltelor.unity.analytics.Analytics.track("level_up", "{\"level\":5}");
        assertTrue(logged("ThinkingAnalyticsSDK", "track level_up {\"level\":5}"));
        // An empty properties string is tracked as an empty object, and so is null further down.
        com.zaltelor.unity.analytics.Analytics.track("open_shop", "");
        assertTrue(logged("ThinkingAnalyticsSDK", "track open_shop {}"));

        // After UnityLogin with account-42, a tracked event carries a distinctId as well as the
        // accountId just given.
        Api.UnityLogin("1", "account-42", "");
        com.zaltelor.unity.analytics.Analytics.track("after_login", null);
        assertTrue(logged("ThinkingAnalyticsSDK", "track after_login {} distinctId="));
        assertTrue(logged("ThinkingAnalyticsSDK", "accountId=account-42"));
    }

    @Test
    public void downloadProgressReceiverTracksSuccessAt100() {
        // The receiver has to be registered with the application before broadcasts reach it;
        // progress 99 tracks nothing, while 100 tracks download_success with empty properties.
        Receiver.intance.RegistRecevier(game.getApplication());
        Intent progress = new Intent(Receiver.PROGRESS_INTENT).putExtra(Receiver.PROGRESS, 99);
        game.sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("ThinkingAnalyticsSDK", "download_success"));
        // putExtra replaces the 99 in the same intent, so the second broadcast carries 100.
        game.sendBroadcast(progress.putExtra(Receiver.PROGRESS, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("ThinkingAnalyticsSDK", "track download_success {}"));
    }
}
