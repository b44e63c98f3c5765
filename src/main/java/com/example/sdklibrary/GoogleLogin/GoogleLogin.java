/*
 * Runs Google sign-in and reports each outcome to a GoogleLoginCallback as a numeric code plus a
 * text payload. onCreate builds the sign-in client, and Init installs the callback and a Handler.
 * Login then starts the interactive flow, or QuickLogin reuses the last account. The sign-in
 * activity's result comes back through onActivityResult into ParseSignInAccount. Every path ends
 * in ReturnMsg, which posts a Message so the callback runs on the Handler's thread. Codes used
 * here are 0 for account JSON, -1 for no account or sign-in failure, -3 for JSON errors and -100
 * when Play services are unavailable.
 */
package com.example.sdklibrary.GoogleLogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.tools.ToolParent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class  GoogleLogin extends ToolParent {
    public static GoogleLogin instance = new GoogleLogin();
    GoogleSignInClient signInClient;
    /**
     * Request code that onActivityResult matches to pick this class's sign-in result out of other
     * activity results.
     */
    private static final int RC_SIGN_IN = 101080;


    public void onCreate()
    {
        // Adds the account id and basic profile to the default sign-in; this must run before
        // Login, which dereferences signInClient.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .build();
        signInClient = GoogleSignIn.getClient(context,gso);
    }
    
    private Handler mhandler;
    GoogleLoginCallback googleLoginCallback;
    public void Init(GoogleLoginCallback googleLoginCallback)
    {
        this.googleLoginCallback = googleLoginCallback;
        // A Handler built without a Looper binds to the calling thread's looper, so Init must run
        // on a thread that has one, and the callback runs there. The code is passed as its decimal
        // string, so what -100 arrives as "-100".
        mhandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                GoogleLogin.this.googleLoginCallback.OnLoginCallback(""+msg.what,msg.obj.toString());
            }
        };
    }

    public boolean GetGoogleApiIsOk()
    {
        // Only a SUCCESS status counts as available; any other status, such as missing or outdated
        // services, makes Login report -100.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void Login()
    {
        if(GetGoogleApiIsOk())
        {
            // When an account is already signed in, access is revoked first and Login runs again
            // from the completion listener. The picker is then shown after the old grant is
            // cleared instead of reusing it.
            if(HasPreLogin() == false)
            {Intent signInIntent = signInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);}
            else
                revokeAccess();
        }
        else
            ReturnMsg(-100, "Google environment error");
    }


    public void QuickLogin(){
        // Reads the cached account without any UI; null means no account has signed in for this
        // app, which is reported as -1.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null)
            ReturnError(-1, "No account has signed in before");
        else
            ReturnToUnity(account);
    }

    public void revokeAccess() {
        try
        {
        // Without onCreate or an activity this does nothing, and the second Login call never
        // happens.
        if(signInClient != null && activity != null)
        {
            signInClient.revokeAccess()
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            Log.d("google login", "onComplete: ");
                            Login();
                        }
                    });
        }
        }
        catch (Exception exception)
        {
        // A failure to start the revoke is only printed, so the callback receives no code in that
        // case.
        exception.printStackTrace();
        }

    }


    public boolean HasPreLogin()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN) {
            // data may hold a failed result; getResult in ParseSignInAccount rethrows it as an
            // ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            ParseSignInAccount(task);
        }
    }

    public void ParseSignInAccount(Task<GoogleSignInAccount> task)
    {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            ReturnToUnity(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(  "Google SignIn", "signInResult:failed code=" + e.getStatusCode());
            // The status code is appended straight after the message text, with no separator.
            ReturnError(-1,"Parse Sign In Account Error: "+e.getMessage() + e.getStatusCode());
        }
    }

    public void ReturnToUnity(GoogleSignInAccount account)
    {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing name, photo or token
            // is left out of the JSON rather than sent as null.
            json.put("UserName",account.getDisplayName());
            json.put("Id",account.getId());
            json.put("imgLink",account.getPhotoUrl());
            json.put("Token",account.getIdToken());
            ReturnMsg(0,json.toString());
        } catch (JSONException e) {
            ReturnError(-3,"get json data error " + e.getMessage());
            Log.w(  "Google SignIn", "get json data error " + e.getMessage());
        }
        // Runs after both success and failure; after an exception it logs only the fields added
        // before the failure.
        Log.w(  "Google SignIn", "Get data for Id " + json.optString("Id"));
    }

    public void ReturnError(int code, String msg)
    {
        ReturnMsg(code,msg);
    }

    public void ReturnMsg(int what,String msg)
    {
        // Code 0 carries the account data including the ID token, which is kept out of the log
        Log.w("google login", what == 0 ? "login data returned" : msg);
        // Messages are dropped silently if Init was never called or OnDestroy has cleared the
        // handler.
        if(mhandler != null){
            Message message = Message.obtain();
            message.what = what;
            message.obj = msg;
            mhandler.sendMessage(message);
        }
    }
    public void OnDestroy() {
        // Later results are discarded. A message already queued still reaches the callback,
        // because a sent Message holds its own target handler.
        mhandler = null;
    }
}
