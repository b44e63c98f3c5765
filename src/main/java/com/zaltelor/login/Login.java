/*
 * Routes login requests to the Google or Facebook login singletons according to a LoginType, and
 * keeps the last callback it was given. init must run first so both providers are initialized, and
 * the activity must forward onActivityResult here so the providers receive results. Types other
 * than GooglePlay and Facebook start nothing but still replace the stored callback.
 * OnLoginCallback delivers a result to the stored callback at most once, then drops it.
 */
package com.zaltelor.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zaltelor.extra.facebook.Facebook;
import com.zaltelor.extra.google.LoginGoogle;

public class Login implements LoginCallBack {
    private LoginCallBack mLoginCallBack;
    private LoginImp currentLoginEntity;
    private static Login mInstance;
    public static Login getInstance() {
        if(mInstance == null)
            mInstance = new Login();
        return mInstance;
    }
    private Login() {
    }
    private Activity mActivity;
    public void init(Activity mContext) {
        mActivity = mContext;
        LoginGoogle.Instance.Init(mContext);
        Facebook.Instance.Init(mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both providers, whatever its request code.
        LoginGoogle.Instance.onActivityResult(requestCode, resultCode, data);
        Facebook.Instance.onActivityResult(requestCode, resultCode, data);
    }
    public void doLogin(LoginType type, LoginCallBack aCallback) throws Exception {
        Log.d("Unity Login", "login type is " + type);
        // Both providers' callbacks are cleared before either one is started.
        clearCallback();
        switch (type) {
            case GooglePlay:
                LoginGoogle.Instance.logIn(aCallback);
                break;
            case Facebook:
                Facebook.Instance.logIn(aCallback);
                break;
        }
        // Stored only after the provider call returns, so if logIn throws, the previous callback
        // stays stored.
        mLoginCallBack = aCallback;
    }

    public void clearCallback() {
        Facebook.Instance.clearCallback();
        LoginGoogle.Instance.clearCallback();
    }
    public void loginOut(LoginType type) {
        switch (type) {
            case GooglePlay:
                LoginGoogle.Instance.logOut();
                break;
            case Facebook:
                Facebook.Instance.logOut();
                break;
        }
    }

    public void quickLogin(LoginType type, LoginCallBack aCallback) {
        clearCallback();
        switch (type) {
            case GooglePlay:
                LoginGoogle.Instance.quickLogin(aCallback);
                break;
            case Facebook:
                Facebook.Instance.quickLogin(aCallback);
                break;
        }
        mLoginCallBack = aCallback;
    }

    @Override
    public void OnLoginCallback(LoginStatus status, String result) {
        // The stored callback is nulled after one delivery, so a second result is dropped until
        // doLogin or quickLogin stores a new one.
        if(mLoginCallBack != null) {
            mLoginCallBack.OnLoginCallback(status, result);
            mLoginCallBack = null;
        }
    }
}
