/*
 * Robolectric tests that drive the test screen's buttons and call the
 * com.zaltelor.unity.device.Phone statics and the Phone.getInstance() methods, covering headset
 * status, real-phone detection, the store page, screen broadcasts, runtime permissions and device
 * info. Before each test, Sdks.reset() runs, a fresh test activity is built, and the log is
 * cleared. Tests then click views by resource id and idle the main looper, so posted work and
 * broadcasts finish before the assertions. A PhoneCallback appends each screen status name and
 * each permission result string, in arrival order, to events.
 */
package com.zaltelor.phone;

import static com.zaltelor.Sdks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import com.zaltelor.Sdks;
import com.zaltelor.miniworldroyale.R;
import com.zaltelor.unity.Api;
import com.zaltelor.unity.device.PhoneCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

/** Headset status, real phone, store page, screen events, permissions, device info. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * Rebuilt before every test, and click looks its buttons up here.
     */
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test method, so this starts empty in every test and
     * fills only once a test registers unityCallback.
     */
    private final List<String> events = new ArrayList<>();
    private final PhoneCallback unityCallback = new PhoneCallback() {
        @Override
        public void PhoneStatusChange(PhoneStatus phoneStatus) {
            events.add(phoneStatus.name());
        }

        @Override
        public void PermissionCallback(String rets) {
            events.add(rets);
        }
    };

    @Before
    public void startTestScreen() throws Exception {
        Sdks.reset();
        activity = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class).setup().get();
        // Cleared after setup so that logged() checks see only messages from the test's own
        // actions, not from the activity starting.
        ShadowLog.clear();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click handler posted to the main looper, so its logs and
        // callbacks exist when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headsetStatus() {
        click(R.id.btn_get_blue_tooth);
        assertTrue(logged("info", "当前的蓝牙状态是-2"));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // Turning the wired headset on through AudioManager alone moves the status from the -2
        // logged above to 1.
        assertEquals(1, com.zaltelor.unity.device.Phone.getBluetoothStatus());
    }

    @Test
    public void realPhoneOrEmulator() {
        // Nothing here can dial: an emulator.
        click(R.id.btn_check_real_phone);
        assertTrue(logged("info", "当前是模拟器"));
        // The static check agrees with the button while no activity can handle a dial intent.
        assertFalse(com.zaltelor.unity.device.Phone.checkIsRealPhone());

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // A dialer that resolves ACTION_DIAL for a tel: uri is registered here. With it present,
        // the answer follows Build.FINGERPRINT: the release-keys fingerprint counts as a real
        // phone, and the generic test-keys one does not.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678910")), dialer);
        ShadowBuild.setFingerprint("acme/phone/phone:15/AP1/1:user/release-keys");
        assertTrue(com.zaltelor.unity.device.Phone.checkIsRealPhone());
        ShadowBuild.setFingerprint("generic/sdk_phone/emu:15/AP1/1:userdebug/test-keys");
        assertFalse(com.zaltelor.unity.device.Phone.checkIsRealPhone());
    }

    @Test
    public void storePage() {
        click(R.id.btn_launch_app);
        // getNextStartedActivity removes the intent it returns, so the check after launchApp sees
        // only the intent launchApp started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zaltelor.miniworldroyale", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        com.zaltelor.unity.device.Phone.launchApp();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void screenEventsUntilDestroy() {
        click(R.id.btn_test_screen);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // This log comes from the button's own screen listener, before any Unity callback is
        // registered.
        assertTrue(logged("Unity SDK", "Screen On"));

        com.zaltelor.unity.device.Phone.registerScreen(unityCallback);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Each broadcast reaches the callback as its PhoneStatus name, in the order sent.
        assertEquals(List.of("SCREEN_OFF", "USER_PRESENT"), events);

        // The unqualified Phone here is the class in this test's own package, not
        // com.zaltelor.unity.device.Phone. After OnDestroy, screen broadcasts no longer reach the
        // callback, so the count stays 2.
        Phone.getInstance().OnDestroy();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }

    @Test
    public void permissionsRequestedAndAnswered() throws Exception {
        // Permission requests show up on this game activity, not on the test screen built in
        // startTestScreen.
        Activity game = Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup().get();
        com.zaltelor.unity.device.Phone.registerScreen(unityCallback);
        // INTERNET is granted beforehand, so of the two permissions passed, only CAMERA is
        // requested.
        shadowOf(game.getApplication()).grantPermissions("android.permission.INTERNET");
        Phone.getInstance().CheckPermission("[\"android.permission.CAMERA\",\"android.permission.INTERNET\"]");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(List.of("android.permission.CAMERA"), List.of(request.requestedPermissions));

        // The result with the wrong request code adds nothing to events; only the matching one is
        // reported, as a JSON object mapping each permission to its grant result (-1 for denied).
        game.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{0});
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(List.of("{\"android.permission.CAMERA\":-1}"), events);

        Phone.getInstance().CheckPermission("not json");
        // Input that is not JSON requests nothing, so the last request is still the earlier one.
        assertEquals(request, shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void deviceInfoForUnity() throws Exception {
        assertEquals(1, com.zaltelor.unity.device.Phone.GetPlatformChannel());
        assertEquals("com.zaltelor.miniworldroyale", com.zaltelor.unity.device.Phone.GetApplicationName());

        File cpu0 = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The expected value is read straight from sysfs, or -1 when the file can't be read, so
        // the test holds whether or not the host exposes cpufreq.
        int expected = cpu0.canRead() ? Integer.parseInt(new String(Files.readAllBytes(cpu0.toPath())).trim()) : -1;
        assertEquals(expected, com.zaltelor.unity.device.Phone.getMaxCpuFreq(0));
        // A core index with no cpufreq file gives -1.
        assertEquals(-1, com.zaltelor.unity.device.Phone.getMaxCpuFreq(100000));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1234567890L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // getFreeMem reports availMem from the ActivityManager's MemoryInfo.
        assertEquals(1234567890L, com.zaltelor.unity.device.Phone.getFreeMem(activity));

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(Surface.ROTATION_90, Phone.getInstance().GetScreenRotation());

        JSONObject phone = new JSONObject(Api.UnityGetPhoneInfo());
        // The phone info JSON carries Build.MODEL as phoneName and Build.VERSION.RELEASE as
        // androidVersion.
        assertEquals(Build.MODEL, phone.getString("phoneName"));
        assertEquals(Build.VERSION.RELEASE, phone.getString("androidVersion"));
    }
}
