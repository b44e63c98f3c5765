/*
 * Turns screen broadcasts into AndroidInfo screen messages with what code 3: screen on sends 1,
 * screen off sends 2, and user present (unlock) sends 0. It posts through the shared
 * AndroidInfo.instance, so events are dropped until Init has created that instance's handler.
 */
package com.example.sdklibrary.Info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.w("Android info", "开屏了");
            AndroidInfo.instance.ReturnMsg(AndroidInfo.instance.applicationScreen, ScreenStatue.ScreenOpen);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.w("Android info", "锁屏了");
            AndroidInfo.instance.ReturnMsg(AndroidInfo.instance.applicationScreen, ScreenStatue.ScreenLock);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.w("Android info", "解锁了");
            AndroidInfo.instance.ReturnMsg(AndroidInfo.instance.applicationScreen, ScreenStatue.ScreenUnLock);
        }
    }
}
