/*
 * Test screen that starts the login, ad, purchase, phone and analytics singletons, then wires one
 * button per feature and shows or logs each outcome. Results come back through callbacks: login
 * results reach this activity's OnLoginCallback, purchase results become a toast, and screen-state
 * and permission events go to the log. Activity results go to Login after the framework handles
 * them, so login flows that return through onActivityResult reach it.
 */
package com.zaltelor.sdkbridge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltelor.ad.Ad;
import com.zaltelor.analytics.Analytics;
import com.zaltelor.login.Login;
import com.zaltelor.login.LoginCallBack;
import com.zaltelor.login.LoginStatus;
import com.zaltelor.login.LoginType;
import com.zaltelor.miniworldroyale.R;
import com.zaltelor.phone.Phone;
import com.zaltelor.phone.PhoneCallback;
import com.zaltelor.phone.PhoneStatus;
import com.zaltelor.purchase.Purchase;
import com.zaltelor.purchase.PurchaseType;
import com.zaltelor.purchase.PurchasedDetail;
import com.zaltelor.purchase.PurchasedDetailEntity;
import com.zaltelor.unity.Api;
import com.zaltelor.unity.purchase.PurchaseCallback;

import java.util.UUID;

public class MainActivity extends AppCompatActivity implements LoginCallBack {
    private static String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The singletons are set up before any button exists, so every click handler can use them;
        // Purchase in particular needs init before onPurchase.
        Login.getInstance().init(this);
        Ad.getInstance().initAd(this);
        Purchase.getInstance().init(this);
        Phone.getInstance().Init(this);
        Analytics.getInstance().init(this);

        Button btn_fb = findViewById(R.id.login_fb);
        btn_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testLoginFacebook();
            }
        });


        Button btn = findViewById(R.id.login_google);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testLoginGoogle();
            }
        });
        Button btnShowRewardVideoAd = findViewById(R.id.btn_show_reward_video_ad);
        btnShowRewardVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardVideoAd();
            }
        });
        Button btnShowPurchaseGoogle = findViewById(R.id.btn_purchase_google);
        btnShowPurchaseGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id is read at click time, so whatever the field holds then is
                // bought; an empty field passes an empty id.
                EditText editText = findViewById(R.id.text_product_id);
                String item = editText.getText().toString();
                testPurchase(PurchaseType.GOOGLE_PLAY, item);
            }
        });
        Button btnGetBlueTooth = findViewById(R.id.btn_get_blue_tooth);
        btnGetBlueTooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message reads "current Bluetooth status is" followed by the value Phone
                // reports.
                Log.w("info", "当前的蓝牙状态是" + Phone.getInstance().getBluetoothStatus());
            }
        });
        Button btnCheckRealPhone = findViewById(R.id.btn_check_real_phone);
        btnCheckRealPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs "real device" or "emulator" depending on what Phone reports.
                if (Phone.getInstance().checkIsRealPhone()) {
                    Log.w("info", "当前是真机");
                } else {
                    Log.w("info", "当前是模拟器");
                }
            }
        });
        Button btnLaunchApp = findViewById(R.id.btn_launch_app);
        btnLaunchApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Phone.getInstance().launchAppDetail();
            }
        });
        Button btnTestScreen = findViewById(R.id.btn_test_screen);
        btnTestScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testScreen();
            }
        });

        Log.i(TAG, "--onCreate");
        // A launch intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance close right
        // after setup, and the platform channel and application name lookups run only on a normal
        // launch.
        int flag = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if ((getIntent().getFlags() & flag) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
        } else {
            Phone.getInstance().GetPlatformChannel();
            Phone.getInstance().GetApplicationName();
        }
    }

    private void testLoginFacebook() {
        try {
            // Passing this activity makes it the login callback, so the result arrives in
            // OnLoginCallback; exceptions from doLogin are only printed.
            Login.getInstance().doLogin(LoginType.Facebook, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void testLoginGoogle() {
        try {
            Login.getInstance().doLogin(LoginType.GooglePlay, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRewardVideoAd() {
        // No callback is given, so nothing here learns how the ad ended.
        Ad.getInstance().showRewardVideoAd(null);
    }

    private void testPurchase(PurchaseType type, String item) {
        PurchasedDetail purchaseDetail = new PurchasedDetailEntity();
        purchaseDetail.ProductId(item);
        // Each call generates a fresh random UUID as the purchase order id, so repeated clicks for
        // the same product still carry distinct order ids.
        purchaseDetail.PurchaseOrderId(UUID.randomUUID().toString());

        Purchase.getInstance().onPurchase(purchaseDetail, new PurchaseCallback() {
            @Override
            public void onPurchaseResult(int result, String extInfo) {
                // The result code and message are shown exactly as the callback supplies them.
                showToast("onPurchase result: " + result + " Msg: " + extInfo);
            }
        });
    }

    public void testScreen() {
        Phone.getInstance().RegisterScreen(new PhoneCallback() {
            @Override
            public void PhoneStatusChange(PhoneStatus state) {
                // States other than these three are ignored, since the switch has no default.
                switch (state) {
                    case SCREEN_ON:
                        Log.w("Unity SDK", "Screen On");
                        break;
                    case SCREEN_OFF:
                        Log.w("Unity SDK", "Screen Off");
                        break;
                    case USER_PRESENT:
                        Log.w("Unity SDK", "User Present");
                        break;
                }
            }

            @Override
            public void PermissionCallback(String rets) {
                Log.w("Unity SDK", "Permission " + rets);
            }
        });
    }

    private void initUnityApi() {
        Api.initApi(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // The framework handles the result first; Login then receives every request code and must
        // pick out its own.
        super.onActivityResult(requestCode, resultCode, data);
        Login.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnLoginCallback(LoginStatus loginStatus, String ext) {
        // Reached after doLogin was called with this activity as callback; logs status and extra
        // data, then toasts the status.
        Log.i(TAG, "### OnLoginCallback(" + loginStatus + ")" + ext);
        showToast("login result: " + loginStatus);
    }
}
