/*
 * Unity host activity that starts the game's native SDK singletons when it is created and forwards
 * Android callbacks to them. onCreate hands this activity to the login, ad, purchase, analytics,
 * phone and AppflayerDot initializers. Activity results go to Login and permission results go to
 * Phone. onDestroy tears down the unity login and Phone before the superclass runs.
 */
package com.zaltelor.miniworldroyale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zaltelor.ad.Ad;
import com.zaltelor.analytics.Analytics;
import com.zaltelor.extra.appflayer.AppflayerDot;
import com.zaltelor.login.Login;
import com.zaltelor.phone.Phone;
import com.zaltelor.purchase.Purchase;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    private static String TAG = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSDK();
    }
    private void initSDK() {
        // Login.init must come before any doLogin or quickLogin, because it initializes both
        // providers.
        Login.getInstance().init(this);
        Ad.getInstance().initAd(this);
        Purchase.getInstance().init(this);
        Analytics.getInstance().init(this);
        // Phone.Init registers a screen broadcast receiver on this activity, and onDestroy
        // unregisters it.
        Phone.getInstance().Init(this);
        AppflayerDot.Init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Login passes the result on to both the Google and Facebook providers.
        Login.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // super is not called, so only Phone sees permission results.
        Phone.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Fully qualified because Login from com.zaltelor.login is already imported under the same
        // simple name.
        com.zaltelor.unity.login.Login.onDestroy();
        // Clears the phone callback and unregisters its screen receiver before the activity is torn
        // down, so later broadcasts are dropped.
        Phone.getInstance().OnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
