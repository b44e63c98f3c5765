/*
 * Static methods Unity calls into. initApi stores the activity in a static field,
 * UnityGetPhoneInfo returns the phone name and Android version as a JSON string, and UnityLogin
 * reports the account to analytics.
 */
package com.zaltelor.unity;

import android.app.Activity;

import com.zaltelor.analytics.Analytics;
import com.zaltelor.phone.Phone;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Unity 游戏引擎与Native 通信API
* */

public class Api {
    private static String TAG = "API";
    private static Activity mainActivity = null;

    public static void initApi(Activity mainActivity) {
        Api.mainActivity = mainActivity;
    }

    /*
    * 手机相关
    * */
    public static String UnityGetPhoneInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("phoneName", Phone.getInstance().GetPhoneName());
            info.put("androidVersion", Phone.getInstance().GetAndroidVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public static void UnityLogin(String loginType, String accountId, String ext) {
        // Only accountId is forwarded; loginType and ext are not used.
        Analytics.getInstance().login(accountId);
    }
}
