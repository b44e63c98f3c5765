package com.zaltelor.unity;

import android.app.Activity;

/*
* Unity 游戏引擎与Native 通信API
* */

public class Api {
    private static String TAG = "API";
    private static Activity mainActivity = null;

    /**
     * Stored in a static field, so a later call replaces it and the reference outlives the call.
     */
    public static void initApi(Activity mainActivity) {
        Api.mainActivity = mainActivity;
    }

    /*
    * 手机相关
    * */
    public static String UnityGetPhoneInfo() {
        return "";
    }

    public static void UnityLogin(String loginType, String accountId, String ext) {
    }
}
