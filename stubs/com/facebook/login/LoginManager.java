// Stand-in for the Facebook SDK's login manager. logInWithReadPermissions starts the login screen
// for a result; that screen's answer comes back through the activity's onActivityResult and the
// callback manager: RESULT_OK with the account's "id", "name" and "token" extras signs the account
// in, RESULT_CANCELED is a cancel, and a result without an account is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    static final int LOGIN_REQUEST_CODE = 64206;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String id = data == null ? null : data.getStringExtra("id");
            String token = data == null ? null : data.getStringExtra("token");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || id == null || token == null) {
                callback.onError(new FacebookException("the login screen returned no account"));
            } else {
                AccessToken accessToken = new AccessToken(token);
                AccessToken.setCurrentAccessToken(accessToken);
                Profile.setCurrentProfile(new Profile(id, data.getStringExtra("name")));
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putExtra("permissions", String.join(",", permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
