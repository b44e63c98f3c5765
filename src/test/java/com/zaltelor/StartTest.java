/*
 * Checks under Robolectric that each of the two activities builds its screen, starts its SDKs and
 * passes Android callbacks on to the facades, reading the SDKs' results from the log through
 * Sdks.logged. Every test begins with Sdks.reset, so neither facade singletons nor log lines left
 * from earlier tests can satisfy an assertion. The describe helper walks a view tree depth first
 * and prints each text view's text, or its hint when the text is empty; that output is what the
 * tests print.
 */
package com.zaltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zaltelor.Sdks.logged;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;
import com.zaltelor.login.LoginType;
import com.zaltelor.miniworldroyale.R;
import com.zaltelor.phone.Phone;
import com.zaltelor.phone.PhoneCallback;
import com.zaltelor.phone.PhoneStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK test screen and the game activity start and initialise their SDKs. Run alone (see
 * README), it prints what each activity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void newProcess() throws Exception {
        Sdks.reset();
    }

    @Test
    public void testScreenOpensAndInitialisesItsSdks() {
        Activity activity = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class).setup().get();
        // Idling lets the work the activity posted during setup, such as SDK callbacks, run before
        // the screen and the log are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sdkbridge.MainActivity shows: [action bar: "
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "]" + describe(activity.findViewById(android.R.id.content)));

        // Every button on the test screen must carry a label; a view that is missing fails here
        // with an exception rather than with an assertion message.
        for (int id : new int[]{R.id.login_fb, R.id.login_google, R.id.btn_show_reward_video_ad, R.id.btn_purchase_google,
                R.id.btn_get_blue_tooth, R.id.btn_check_real_phone, R.id.btn_launch_app, R.id.btn_test_screen}) {
            assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
        }
        assertNotNull(activity.findViewById(R.id.text_product_id));
        assertFalse(activity.isFinishing());
        // Each SDK was initialised: TopOn loaded its ad, billing connected, ThinkingData started,
        // and the platform channel was read.
        assertTrue(logged("AdTopOn", "onRewardedVideoAdLoaded"));
        assertTrue(logged("InAppPurchase", "onPurchasesUpdated"));
        assertTrue(logged("ThinkingAnalyticsSDK", "identify"));
        assertTrue(logged("Unity phone", "platform channel is 1"));
    }

    @Test
    public void testScreenBroughtToFrontFinishes() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only brings an existing task forward;
        // the screen must finish at once and must never get as far as reading the platform
        // channel.
        Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity activity = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(logged("Unity phone", "platform channel"));
    }

    @Test
    public void gameActivityStartsEverySdk() {
        ActivityController<com.zaltelor.miniworldroyale.MainActivity> controller =
                Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("miniworldroyale.MainActivity shows:" + describe(activity.getWindow().getDecorView())
                + " (Unity's view is the engine's; UnityPlayer.currentActivity = " + UnityPlayer.currentActivity + ")");

        // Setting up the game activity makes it UnityPlayer.currentActivity.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(logged("Facebook", "facebook onInitialized"));
        assertTrue(logged("AdTopOn", "onRewardedVideoAdLoaded"));
        assertTrue(logged("InAppPurchase", "onPurchasesUpdated"));
        assertTrue(logged("ThinkingAnalyticsSDK", "identify"));

        // Permission results reach Phone's callback until the activity is destroyed.
        List<String> results = new ArrayList<>();
        // Both kinds of result go into one list, so its size further down counts every delivery of
        // either kind.
        Phone.getInstance().RegisterScreen(new PhoneCallback() {
            @Override
            public void PhoneStatusChange(PhoneStatus status) {
                results.add(status.name());
            }

            @Override
            public void PermissionCallback(String rets) {
                results.add(rets);
            }
        });
        String[] camera = {"android.permission.CAMERA"};
        // Request code 10011 with grant result 0 (PERMISSION_GRANTED) must reach the callback as a
        // JSON object that maps the permission name to its result.
        activity.onRequestPermissionsResult(10011, camera, new int[]{0});
        assertEquals(Arrays.asList("{\"android.permission.CAMERA\":0}"), results);

        // A Facebook login left open when the activity goes reaches no callback.
        List<Integer> logins = new ArrayList<>();
        // onLogin with the Facebook ordinal starts a login screen for result, which the test
        // leaves unanswered until the activity is destroyed.
        com.zaltelor.unity.login.Login.onLogin(LoginType.Facebook.ordinal(), (status, data) -> logins.add(status));
        controller.destroy();
        // After destroy, the cancelled login and a second, denied (-1) permission result are
        // delivered; the list must keep only the first result, and no login status may arrive.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.onRequestPermissionsResult(10011, camera, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(logins.isEmpty());
    }

    /**
     * Only text views and view groups add anything to the description; any other view adds
     * nothing.
     */
    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(" [").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint())
                    .append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
