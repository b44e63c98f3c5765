/*
 * Drives Facebook and Google login on the SDK test screen and answers each login screen with a
 * made-up result intent, so no real sign-in takes place. Results are read either from the test
 * screen's OnLoginCallback log lines or from callbacks the test passes to Login directly. Before
 * each test both accounts are logged out and the log is cleared, so an account signed in earlier
 * cannot answer a quick login and old lines cannot match.
 */
package com.zaltelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltelor.Sdks;
import com.zaltelor.miniworldroyale.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Facebook and Google login, quick login, logout and Unity's onLogin. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity activity;

    @Before
    public void startTestScreen() throws Exception {
        Sdks.reset();
        activity = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class).setup().get();
        Login.getInstance().loginOut(LoginType.Facebook);
        Login.getInstance().loginOut(LoginType.GooglePlay);
        ShadowLog.clear();
    }

    /** The person answers the screen the login started: with an account, or without one. */
    private void answerScreen(int resultCode, String id) {
        // Takes the next screen started for result off Robolectric's queue; if no login screen was
        // started this is null and the line after it throws.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent();
        if (id != null) {
            // The id, name and token extras are what the login turns into the accountId, name and
            // token that assertSignedIn checks.
            answer.putExtra("id", id).putExtra("name", "Player " + id).putExtra("token", "token-" + id);
        }
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the test screen's OnLoginCallback logged last. */
    private String screenResult() {
        String last = null;
        // Scans the whole log and keeps the last matching line, so the newest attempt wins; the
        // result is null when nothing matched.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MainActivity") && item.msg.startsWith("### OnLoginCallback")) {
                last = item.msg;
            }
        }
        return last;
    }

    /** The test screen was told LOGIN_SUCCESS with the account's JSON. */
    private void assertSignedIn(String id) throws Exception {
        String result = screenResult();
        assertTrue(result, result.startsWith("### OnLoginCallback(LOGIN_SUCCESS)"));
        // The JSON starts at the first brace, after the status in parentheses.
        JSONObject data = new JSONObject(result.substring(result.indexOf('{')));
        assertEquals(id, data.getString("accountId"));
        assertEquals("token-" + id, data.getString("token"));
        assertEquals("Player " + id, data.getString("name"));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookLoginFromButton() throws Exception {
        click(R.id.login_fb);
        answerScreen(Activity.RESULT_OK, "fb1");
        assertSignedIn("fb1");

        // Signed in already: the answer comes at once, without a screen.
        ShadowLog.clear();
        click(R.id.login_fb);
        // No screen is started for result, and the answer repeats the account fb1 that is already
        // signed in.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(screenResult().startsWith("### OnLoginCallback(LOGIN_SUCCESS){\"accountId\":\"fb1\""));

        Login.getInstance().loginOut(LoginType.Facebook);
        click(R.id.login_fb);
        answerScreen(Activity.RESULT_CANCELED, null);
        // A cancelled screen is reported as LOGIN_CANCEL with null data, while RESULT_OK without
        // an account gives LOGIN_ERROR below.
        assertEquals("### OnLoginCallback(LOGIN_CANCEL)null", screenResult());

        click(R.id.login_fb);
        answerScreen(Activity.RESULT_OK, null);
        assertEquals("### OnLoginCallback(LOGIN_ERROR)null", screenResult());

        // The profile request fails, here because the login was undone before it answered.
        click(R.id.login_fb);
        Intent account = new Intent().putExtra("id", "fb4").putExtra("token", "token-fb4");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, account);
        Login.getInstance().loginOut(LoginType.Facebook);
        // The looper is idled only after the logout, so the profile answer is handled once the
        // login is already gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("### OnLoginCallback(LOGIN_FAILED)null", screenResult());
    }

    @Test
    public void googleLoginFromButton() throws Exception {
        click(R.id.login_google);
        answerScreen(Activity.RESULT_OK, "g1");
        assertSignedIn("g1");

        Login.getInstance().loginOut(LoginType.GooglePlay);
        click(R.id.login_google);
        answerScreen(Activity.RESULT_CANCELED, null);
        // Google reports a cancelled screen as LOGIN_FAILED with no data text at all, unlike
        // Facebook's LOGIN_CANCEL with null.
        assertEquals("### OnLoginCallback(LOGIN_FAILED)", screenResult());
    }

    @Test
    public void quickLoginAnswersFromTheSignedInAccountUntilLogout() throws Exception {
        List<String> results = new ArrayList<>();
        LoginCallBack record = (status, data) -> results.add(status + " " + data);
        Login.getInstance().quickLogin(LoginType.Facebook, record);
        Login.getInstance().quickLogin(LoginType.GooglePlay, record);
        // With no account signed in, Facebook's quick login hands back null data and Google's an
        // empty string.
        assertEquals("LOGIN_FAILED null", results.get(0));
        assertEquals("LOGIN_FAILED ", results.get(1));

        click(R.id.login_fb);
        answerScreen(Activity.RESULT_OK, "fb2");
        click(R.id.login_google);
        answerScreen(Activity.RESULT_OK, "g2");
        results.clear();
        Login.getInstance().quickLogin(LoginType.Facebook, record);
        Login.getInstance().quickLogin(LoginType.GooglePlay, record);
        // After both logins, quick login answers at once from each signed-in account, with no
        // screen.
        assertTrue(results.get(0), results.get(0).startsWith("LOGIN_SUCCESS {\"accountId\":\"fb2\""));
        assertTrue(results.get(1), results.get(1).startsWith("LOGIN_SUCCESS {\"accountId\":\"g2\""));

        Login.getInstance().loginOut(LoginType.Facebook);
        Login.getInstance().loginOut(LoginType.GooglePlay);
        results.clear();
        Login.getInstance().quickLogin(LoginType.Facebook, record);
        Login.getInstance().quickLogin(LoginType.GooglePlay, record);
        assertEquals("LOGIN_FAILED null", results.get(0));
        assertEquals("LOGIN_FAILED ", results.get(1));
    }

    @Test
    public void aNewAttemptDetachesTheEarlierCallback() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Login.getInstance().doLogin(LoginType.GooglePlay, (status, data) -> first.add(status + " " + data));
        Login.getInstance().doLogin(LoginType.Facebook, (status, data) -> second.add(status + " " + data));
        ShadowActivity.IntentForResult facebookScreen = shadowOf(activity).getNextStartedActivityForResult();
        answerScreen(Activity.RESULT_OK, "g3");
        shadowOf(activity).receiveResult(facebookScreen.intent, Activity.RESULT_CANCELED, null);
        // The second doLogin replaces the first one's callback: the first list stays empty through
        // both answers, and only the cancel reaches the second.
        assertTrue(first.toString(), first.isEmpty());
        assertEquals("[LOGIN_CANCEL null]", second.toString());
    }

    @Test
    public void unityOnLoginHandsTheStatusOrdinalOn() {
        List<String> results = new ArrayList<>();
        // onLogin takes the LoginType ordinal and hands its callback the LoginStatus ordinal
        // rather than the enum.
        com.zaltelor.unity.login.Login.onLogin(LoginType.Facebook.ordinal(), (status, data) -> results.add(status + " " + data));
        answerScreen(Activity.RESULT_CANCELED, null);
        assertEquals("[" + LoginStatus.LOGIN_CANCEL.ordinal() + " null]", results.toString());

        // An ordinal one past the last LoginType starts no screen and calls no callback, so the
        // list keeps its single entry.
        com.zaltelor.unity.login.Login.onLogin(LoginType.values().length, (status, data) -> results.add(status + " " + data));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, results.size());
    }
}
