/*
 * Singleton that answers device queries for the game and reports device events back to it. Init
 * stores the activity and registers a receiver for screen-on, screen-off and user-present
 * broadcasts, so every method that uses mContext needs Init first. Screen events and permission
 * results are pushed to a single PhoneCallback, set through the RegisterScreen overload that takes
 * a callback; both are dropped while that callback is null. OnDestroy clears the callback and
 * unregisters the receiver. The other methods read build properties, audio and Bluetooth state, or
 * string resources, and return them directly.
 */
package com.zaltelor.phone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltelor.sdkModule.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Phone {
    private Activity mContext;
    private PhoneCallback callback;
    private BroadcastReceiver screenReceiver;

    private static Phone mInstance;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private int permissionCode = 10011;

    public static Phone getInstance() {
        if (mInstance == null) {
            mInstance = new Phone();
        }
        return mInstance;
    }

    public void Init(Activity mContext) {
        this.mContext = mContext;
        RegisterScreen();
    }

    public void RegisterScreen() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.intent.action.SCREEN_ON");
        mFilter.addAction("android.intent.action.SCREEN_OFF");
        mFilter.addAction("android.intent.action.USER_PRESENT");
        // The receiver is kept in screenReceiver so OnDestroy can unregister it.
        mContext.registerReceiver(screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before a callback is set, or after OnDestroy, are
                // ignored.
                if (callback == null)
                    return;
                String action = intent.getAction();
                // Exceptions thrown by the callback are logged as warnings instead of propagating
                // out of onReceive.
                try {
                    if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        callback.PhoneStatusChange(PhoneStatus.SCREEN_ON);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        callback.PhoneStatusChange(PhoneStatus.SCREEN_OFF);
                    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        callback.PhoneStatusChange(PhoneStatus.USER_PRESENT);
                    }
                } catch (Exception e) {
                    Log.w("UnityPhone", e.getMessage());
                }
            }
        }, mFilter);
    }

    /**
     * Returns 1 for a wired headset and 2 when Bluetooth is enabled and an A2DP, HEADSET or HEALTH
     * profile is connected. It returns -1 when there is no Bluetooth adapter, and -2 otherwise,
     * including when Bluetooth is off, nothing is connected or the query throws. A wired headset
     * wins over Bluetooth. Example: no wired headset, adapter enabled, only HEADSET connected:
     * flag takes STATE_CONNECTED, which is not -1, so the result is 2.
     */
    public int getBluetoothStatus() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            return 1;
        } else {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null)
                return -1;
            try {
                if (mAdapter.isEnabled()) {
                    int a2dp = mAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                    int headset = mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                    int health = mAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                    // flag keeps whichever connected state matched first; only whether it differs
                    // from -1 matters.
                    int flag = -1;
                    if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                        flag = a2dp;
                    } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                        flag = headset;
                    } else if (health == BluetoothProfile.STATE_CONNECTED) {
                        flag = health;
                    }
                    if (flag != -1) {
                        return 2;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return -2;
    }

    /**
     * This overload only stores the callback for screen and permission events; it registers no
     * receiver.
     */
    public void RegisterScreen(PhoneCallback aCallback) {
        callback = aCallback;
    }

    /**
     * Inverse of IsEmulator, logging a warning for each outcome.
     */
    public boolean checkIsRealPhone() {
        boolean isEmulator = IsEmulator();
        if (isEmulator) {
            Log.w("Android info", "not is real phone");
            return false;
        } else {
            Log.w("Android info", "is real phone");
            return true;
        }

    }

    /**
     * Reports an emulator if any build-property check matches, if the network operator name is
     * "android", or if no activity can handle a dial intent. Any exception inside the checks makes
     * the result false.
     */
    public boolean IsEmulator() {
        boolean checkResult = false;
        try {
            Intent dialIntent = new Intent();
            // The number only builds an intent for resolveActivity; the intent is never started.
            dialIntent.setData(Uri.parse("tel:" + "12345678910"));
            dialIntent.setAction(Intent.ACTION_DIAL);
            boolean canResolveIntent = dialIntent.resolveActivity(mContext.getPackageManager()) != null;
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                    || !canResolveIntent) {
                checkResult = true;
            }
        } catch (Exception e) {
            checkResult = false;
        }
        return checkResult;
    }

    /**
     * Opens this app's market details page in the store package named by the shopName resource. If
     * no activity handles it, startActivity throws ActivityNotFoundException, which is caught and
     * logged.
     */
    public void launchAppDetail() {
        String shopName = mContext.getString(R.string.shopName);
        try {

            Uri thatURI = Uri.parse("market://details?id=" + mContext.getPackageName());

            Intent thatIntent = new Intent(Intent.ACTION_VIEW, thatURI);
            thatIntent.setPackage(shopName);
            thatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(thatIntent);
        } catch (Exception e) {
            Log.w("Unity", "jump error");
        }
    }

    /**
     * A non-numeric platform_channel resource makes parseInt throw NumberFormatException out of
     * this method.
     */
    public int GetPlatformChannel() {
        Log.w("Unity phone", "platform channel is " + Integer.parseInt(mContext.getString(R.string.platform_channel)));
        return Integer.parseInt(mContext.getString(R.string.platform_channel));
    }

    public int GetScreenRotation() {
        // Returns a Surface rotation constant, from 0 to 3.
        return mContext.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Returns the package name, not the user-visible app label.
     */
    public String GetApplicationName() {
        return mContext.getApplication().getPackageName();
    }

    /**
     * Takes a JSON array string of permission names and requests only the ones not yet granted.
     * The results arrive later through onRequestPermissionsResult.
     */
    public void CheckPermission(String aJsonArr) {
        String[] permissions = parsePermissionJson(aJsonArr);
        // Empty or malformed JSON returns here without any request.
        if (permissions.length == 0)
            return;
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int ret = ContextCompat.checkSelfPermission(mContext, permissions[i]);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        String[] tempPermissions = permissionList.toArray(new String[permissionList.size()]);
        ActivityCompat.requestPermissions(mContext, tempPermissions, permissionCode);
    }

    /**
     * Malformed JSON yields an empty array; the exception is only printed.
     */
    public String[] parsePermissionJson(String json) {
        String[] permissionStrs = new String[0];
        try {
            JSONArray jsonArray = new JSONArray(json);
            permissionStrs = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                permissionStrs[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permissionStrs;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code never reach the callback.
        if (requestCode == permissionCode) {
            if (callback != null) {
                callback.PermissionCallback(getPermissionReturnValue(permissions, grantResults));
            }
        }
    }

    /**
     * Maps each permission name to its grant result, 0 for granted and -1 for denied, following
     * PackageManager. Example: CAMERA granted gives {"android.permission.CAMERA":0}. A duplicate
     * name keeps its last result.
     */
    String getPermissionReturnValue(String[] permissions, int[] grantResults) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < permissions.length; i++) {
                jsonObject.put(permissions[i], grantResults[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String GetPhoneName() {
        return Build.MODEL;
    }

    public String GetAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * A second call finds screenReceiver null and skips unregistering.
     */
    public void OnDestroy() {
        callback = null;
        if (screenReceiver != null) {
            mContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
