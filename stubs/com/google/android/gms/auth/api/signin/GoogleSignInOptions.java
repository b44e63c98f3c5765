// Stand-in for Google sign-in's options: which parts of the account the app asks for; an id token
// comes only when one is asked for, for the app's server client id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);
    final boolean id;
    final boolean profile;
    final String serverClientId;

    private GoogleSignInOptions(boolean id, boolean profile, String serverClientId) {
        this.id = id;
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean id;
        private boolean profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            profile = options.profile;
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, profile, serverClientId);
        }
    }
}
