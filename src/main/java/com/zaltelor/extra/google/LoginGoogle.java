/*
 * Signs the user in with Google and reports the result to a LoginCallBack, passing the login data
 * GetLoginData builds from the account id, ID token and display name. Init must run first: it
 * keeps the activity and builds a sign-in client that asks for an ID token for the server client
 * id in resources. logIn fails at once when Play services are unusable, succeeds at once with a
 * cached account, and otherwise shows a spinner and starts the sign-in activity. The host must
 * forward onActivityResult so the RC_SIGN_IN result reaches doCallback, which removes the spinner
 * and calls the stored callback.
 */
package com.zaltelor.extra.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.zaltelor.login.LoginCallBack;
import com.zaltelor.login.LoginImp;
import com.zaltelor.login.LoginStatus;
import com.zaltelor.sdkModule.R;
import com.zaltelor.tools.LoginParent;

public class LoginGoogle extends LoginParent implements LoginImp {
    /**
     * A shared instance made at class load; its fields stay null until Init is called on it.
     */
    public static LoginGoogle Instance = new LoginGoogle();
    /**
     * Links the sign-in activity's result back to onActivityResult; results with any other request
     * code are ignored there.
     */
    private final static int RC_SIGN_IN = 1001;
    private Activity mActivity;
    private GoogleSignInClient signInClient;
    private LoginCallBack loginCallback;
    private ProgressBar mProgressBar;


    @Override
    public void Init(Activity activity) {
        this.mActivity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId().requestProfile()
                .requestIdToken(mActivity.getString(R.string.google_server_client_id))
                .build();
        signInClient = GoogleSignIn.getClient(mActivity, gso);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed or was cancelled. Any exception is
            // logged and falls through to LOGIN_FAILED, and the return on success keeps both
            // callbacks from being sent.
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result)
                        .getResult(ApiException.class);
                doCallback(LoginStatus.LOGIN_SUCCESS, account);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            doCallback(LoginStatus.LOGIN_FAILED, null);
        }
    }

    @Override
    public void logIn(LoginCallBack callBack) throws Exception {
        loginCallback = callBack;
        if (!googleApiIsOk()) {
            doCallback(LoginStatus.LOGIN_FAILED, null);
            return;
        }
        // A previously signed-in account skips the sign-in screen, so no spinner is shown on this
        // path.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            doCallback(LoginStatus.LOGIN_SUCCESS, account);
            return;
        }
        showLoading();
        Intent signInIntent = signInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logOut(){
        signInClient.signOut();
    }

    @Override
    public void quickLogin(LoginCallBack aCallback) {
        // No Play services check is made here. When no account is cached, account is null and
        // doCallback reports LOGIN_FAILED even though LOGIN_SUCCESS is passed.
        loginCallback = aCallback;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        doCallback(LoginStatus.LOGIN_SUCCESS, account);
    }

    public void clearCallback() {
        // With the callback cleared, a later doCallback only removes the spinner and reports
        // nothing.
        loginCallback = null;
    }

    private void showLoading() {
        // Views must be added on the UI thread. Each call makes a new ProgressBar centred over the
        // content and replaces the mProgressBar reference.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                mProgressBar = new ProgressBar(mActivity);
                mProgressBar.setVisibility(View.VISIBLE);
                mActivity.addContentView(mProgressBar, params);
            }
        });

    }

    private void closeLoading() {
        // The spinner is detached only while visible, and the reference is always cleared, so a
        // second call does nothing.
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
                ((ViewGroup) mProgressBar.getParent()).removeView(mProgressBar);
            }
            mProgressBar = null;
        }
    }

    public boolean googleApiIsOk() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int googleServiceResultCode = api.isGooglePlayServicesAvailable(mActivity);
        // Any result other than SUCCESS, such as services missing, outdated or disabled, counts as
        // not usable.
        return googleServiceResultCode == ConnectionResult.SUCCESS;

    }

    private void doCallback(LoginStatus status, GoogleSignInAccount account) {
        closeLoading();
        // With no callback nothing is reported. A non-null account sends the given status with its
        // login data, while a null account always sends LOGIN_FAILED with an empty string,
        // whatever status was passed.
        if (loginCallback != null) {
            if (account != null) {
                Log.w("Unity google login", "get data is " + GetLoginData(account.getId(), account.getIdToken(), account.getDisplayName(),""));
                loginCallback.OnLoginCallback(status, GetLoginData(account.getId(), account.getIdToken(), account.getDisplayName(),""));
            } else
                loginCallback.OnLoginCallback(LoginStatus.LOGIN_FAILED, "");

        }
    }
}
