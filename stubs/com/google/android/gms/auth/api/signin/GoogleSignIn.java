// Stand-in for Google sign-in: the sign-in screen's result intent carries the account the person
// chose as "id", "name" and "token" extras; one without an account is a cancelled sign-in. The
// token is kept only when the sign-in asked for an id token. The account signed in last is
// remembered until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    /** Google sign-in's status code for a sign-in the person cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount lastSignedInAccount;
    static GoogleSignInOptions signInOptions;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String idToken = signInOptions != null && signInOptions.serverClientId != null ? data.getStringExtra("token") : null;
        lastSignedInAccount = new GoogleSignInAccount(id, idToken, data.getStringExtra("name"));
        return Tasks.forResult(lastSignedInAccount);
    }
}
