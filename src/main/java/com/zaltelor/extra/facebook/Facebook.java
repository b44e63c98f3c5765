/*
 * Facebook login provider that is reached through the shared Instance. Init stores the activity
 * and initializes the Facebook SDK. logIn first tries a cached profile and access token. Otherwise
 * it registers the FacebookLoginResult singleton with a new CallbackManager and starts a
 * read-permission login for public_profile. The login result arrives only when the host activity
 * forwards its onActivityResult here, and quickLogin uses only the cached path.
 */
package com.zaltelor.extra.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.zaltelor.login.LoginCallBack;
import com.zaltelor.login.LoginImp;
import com.zaltelor.login.LoginStatus;
import com.zaltelor.tools.LoginParent;

import java.util.Arrays;

public class Facebook extends LoginParent implements FacebookSdk.InitializeCallback, LoginImp {

    private static String TAG = "Facebook";

    public static Facebook Instance = new Facebook();

    /**
     * Created only by an interactive logIn; until then onActivityResult forwards nothing.
     */
    private CallbackManager callbackManager;
    private Activity mActivity;
    private static final String EMAIL = "email";
    private static final String PUBLISH_ACTIONS = "publish_actions";
    private static final String PUBLIC_PROFILE = "public_profile";
    private static final String USER_POSTS = "user_posts";

    @Override
    public void Init(Activity activity) {
        mActivity = activity;
        FacebookSdk.sdkInitialize(activity, this);
    }

    @Override
    public void onInitialized() {
        Log.i(TAG, "============== facebook onInitialized ===========");
    }

    @Override
    public void logIn(LoginCallBack listener) throws Exception {
        if (listener == null) {
            throw new Exception("no set login call back");
        }

        // A true result means the listener has already received LOGIN_SUCCESS from cached data.
        if (fastLogin(listener)) {
            return;
        }


        // A fresh manager is made on each attempt, and Instance(listener) replaces the callback
        // held by the shared result object.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginResult.Instance(listener));
        // Uses the activity stored by Init, so Init must run before logIn.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PUBLIC_PROFILE));
    }

    /**
     * Returns false when either the cached profile or the access token is missing. Otherwise it
     * reports success with the profile ID, token, name and a 100 by 100 picture URI, all packed by
     * GetLoginData.
     */
    private boolean fastLogin(LoginCallBack listener) throws Exception {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            return false;
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        }

        listener.OnLoginCallback(LoginStatus.LOGIN_SUCCESS,
                GetLoginData(
                        profile.getId(),
                        accessToken.getToken(),
                        profile.getName(),
                        profile.getProfilePictureUri(100, 100).toString()
                )
        );
        return true;
    }

    @Override
    public void quickLogin(LoginCallBack aCallback) {
        try {
            if (fastLogin(aCallback)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no cached session or fastLogin threw; no interactive login is
        // attempted.
        aCallback.OnLoginCallback(LoginStatus.LOGIN_FAILED, null);
    }

    public void clearCallback() {
        // Passing null replaces the stored callback, so a login that finishes later reports to no
        // one.
        FacebookLoginResult.Instance(null);
    }

    @Override
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (callbackManager != null) {
            // Passes the activity result to the SDK, which then calls FacebookLoginResult.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
