/*
 * Reports device state to a host through AndroidInfoCallback: headphone and Bluetooth audio
 * connection, screen on/off/unlock, and app shutdown. Init creates a Handler and registers the
 * audio and screen broadcast receivers. The receivers and the query methods feed ReturnMsg, which
 * posts a Message: its what selects the callback in InvokeUnity and its arg1 carries the value.
 * UnRegisterEvent removes the registrations, and OnDestroy sends the quit notice before disabling
 * further messages. The class also offers an emulator check and a store-page launcher.
 */
package com.example.sdklibrary.Info;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.tools.ToolParent;

public class AndroidInfo extends ToolParent {

    public static AndroidInfo instance = new AndroidInfo();
    public AndroidInfoCallback infoBack;
    public void Init(AndroidInfoCallback infoBack)
    {
        // The Handler uses the calling thread's looper, so all callbacks run on that thread. Until
        // it exists, ReturnMsg discards events.
        mhandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                InvokeUnity(msg);
            }
        };
        this.infoBack = infoBack;
        RegisterAudio();
        RegisterScreen();
    }

    private ListenReceiver AudioReceiver;
    AudioManager audoManager;
    IntentFilter AudioFilter;


    private Handler mhandler;

    public void RegisterAudio()
    {
        AudioReceiver = new ListenReceiver();
        // audoManager is set only here, so GetStatue and GetListenStatue need Init, through
        // RegisterAudio, to have run first.
        audoManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioFilter = new IntentFilter();
        AudioFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // One receiver covers both wired plug events and Bluetooth headset connection changes.
        AudioFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(AudioReceiver,AudioFilter);
    }

    private ScreenReceiver mScreenStatusReceiver;
    IntentFilter mScreenStatusFilter;


    public void RegisterScreen()
    {
        mScreenStatusFilter = new IntentFilter();
        mScreenStatusReceiver = new ScreenReceiver();
        mScreenStatusFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenStatusFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenStatusReceiver,mScreenStatusFilter);
    }

    public void UnRegisterEvent()
    {
        // Both receivers must have been registered by Init; unregistering a receiver that was
        // never registered makes unregisterReceiver throw IllegalArgumentException.
        context.unregisterReceiver(mScreenStatusReceiver);
        context.unregisterReceiver(AudioReceiver);
    }


    public void InvokeUnity(Message msg)
    {
        // A what value other than the three codes is ignored.
        switch (msg.what)
        {
            case soundCode:
                infoBack.OnListenInfoBack(msg.arg1);
                break;
            case applicationCode:
                infoBack.OnApplicationQuite();
                break;
            case applicationScreen:
                infoBack.OnScreenOperate(msg.arg1);
                break;
        }
    }

    public void GetListenStatue()
    {
        ReturnListenEvent(GetStatue());
    }

    /**
     * These are the what codes that InvokeUnity dispatches on; ScreenReceiver also sends
     * applicationScreen.
     */
    final int soundCode = 1;
    final int applicationCode = 2;
    final int applicationScreen = 3;



    public void ReturnMsg(int what,int arg)
    {
        if(mhandler != null)
        {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg;
            mhandler.sendMessage(message);
        }
    }

    // 1: wired headset, 2: bluetooth device connected, -1: no bluetooth adapter, -2: nothing connected
    public int GetStatue()
    {
        // A wired headset takes priority over Bluetooth, so with both connected the result is 1.
        if(audoManager.isWiredHeadsetOn())
        {
            return 1;
        }
        BluetoothAdapter BTA= BluetoothAdapter.getDefaultAdapter();
        if(BTA == null)
            return -1;

        // A disabled adapter skips the profile checks and falls through to -2.
        if(BTA.isEnabled())
        {
            int a2dpState,headSetState,healthState;
            // -1 means no profile is connected. The first of A2DP, HEADSET and HEALTH found
            // connected is stored, and any of them yields 2.
            int currentState = -1;
            a2dpState = BTA.getProfileConnectionState(BluetoothProfile.A2DP);
            headSetState = BTA.getProfileConnectionState(BluetoothProfile.HEADSET);
            healthState = BTA.getProfileConnectionState(BluetoothProfile.HEALTH);
            if(a2dpState == BluetoothProfile.STATE_CONNECTED)currentState = a2dpState;
            else if(headSetState == BluetoothProfile.STATE_CONNECTED)currentState = headSetState;
            else if(healthState == BluetoothProfile.STATE_CONNECTED)currentState = healthState;

            if(currentState != -1)
                return 2;
        }
        return -2;
    }

    public boolean checkIsNotRealPhone() {
        if (IsEmulator()) {
            Log.w("Android info", "not is real phone");
            return true;
        }
        else
        {
            Log.w("Android info", "is real phone");
        }
        return false;
    }

    // Treats build properties typical of emulators, an "android" network operator or no dialer as an emulator
    public boolean IsEmulator()
    {
        boolean isEmulator = false;
        try {
            Activity act = this.activity;
            Intent localIntent = new Intent();
            localIntent.setData(Uri.parse("tel:" + "12345678910"));
            localIntent.setAction(Intent.ACTION_DIAL);
            // True when some app can handle a dial intent; a device with no dialer counts as an
            // emulator below.
            boolean canPhoneCall = localIntent.resolveActivity(act.getPackageManager()) != null;
            // A single match is enough, so a fingerprint containing "test-keys" alone makes this
            // true.
            isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") ||
                    Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT) || ((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android") || !canPhoneCall;
        } catch (Exception e) {
            // Any failure, such as a null activity or a missing telephony service, reports a real
            // device.
            isEmulator = false;
        }
        return isEmulator;
    }

    public void launchAppDetail()
    {
        try {
            Context ctx = context;
            String packagename = "com.example.game";

            //use android market
            Uri uri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Restricts the view intent to the Play Store app; if that app is absent,
            // startActivity throws and only a log line results.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception anfe) {
            Log.w("Unity", "jump error");
        }
    }

    public void ReturnListenEvent(int Statue)
    {
        Log.w("Android info", "Unity get " + Statue);
        ReturnMsg(soundCode,Statue);
    }

    public void OnDestroy() {
        // The quit message is queued before the handler is cleared, and it is still delivered
        // because the Message keeps its own handler reference.
        ReturnMsg(applicationCode,0);
        mhandler = null;
    }
}
