/*
 * Receives the outcome of a Facebook login. On success it starts an asynchronous Graph "me"
 * request, and onCompleted reports LOGIN_SUCCESS with the user's id, the current token, the name
 * and an empty picture. Cancel and error events map to LOGIN_CANCEL and LOGIN_ERROR. A single
 * static instance is shared, and its callback is whatever the latest Instance call supplied.
 */
package com.zaltelor.extra.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.zaltelor.login.LoginCallBack;
import com.zaltelor.login.LoginStatus;
import com.zaltelor.tools.LoginParent;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginResult extends LoginParent implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {
    private static FacebookLoginResult instance;
    private static String TAG = "FacebookLoginResult";
    private LoginCallBack mCallback;

    /**
     * Creates the instance once but always overwrites the callback, even with null.
     */
    public static FacebookLoginResult Instance(LoginCallBack listener) {
        if (instance == null) {
            instance = new FacebookLoginResult();
        }
        instance.mCallback = listener;
        return instance;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.i(TAG, "login success");
        // Reads the token from AccessToken's current value, not from loginResult. The response
        // arrives in onCompleted.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), this);
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "========= facebook login onCancel ==============");
        if (mCallback != null) {
            mCallback.OnLoginCallback(LoginStatus.LOGIN_CANCEL, null);
        }
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(TAG, error.toString());
        if (mCallback != null) {
            mCallback.OnLoginCallback(LoginStatus.LOGIN_ERROR, null);
        }
    }

    @Override
    public void onCompleted(JSONObject rawUserObject, GraphResponse response) {
        Log.e(TAG, "Login onCompleted response: " + response.toString());
        try {
            // A failed request (no user object) or a missing id or name throws JSONException, which
            // is reported as LOGIN_FAILED with null data.
            if (rawUserObject == null)
                throw new JSONException("no user object: " + response);
            String id = rawUserObject.getString("id");
            String name = rawUserObject.getString("name");
            // The picture stays empty on this path, unlike the cached login, which builds a
            // picture URI.
            String pic = "";
            if (mCallback != null)
                mCallback.OnLoginCallback(LoginStatus.LOGIN_SUCCESS, GetLoginData(
                        id,
                        AccessToken.getCurrentAccessToken().getToken(),
                        name,
                        pic
                ));
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure is reported as LOGIN_FAILED with no data.
            if (mCallback != null) {
                mCallback.OnLoginCallback(LoginStatus.LOGIN_FAILED, null);
            }
        }
    }
}
