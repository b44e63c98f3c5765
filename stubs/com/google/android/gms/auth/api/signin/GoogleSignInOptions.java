// Stand-in for Google sign-in's options: which parts of the account the app asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false);
    final boolean id;
    final boolean profile;

    private GoogleSignInOptions(boolean id, boolean profile) {
        this.id = id;
        this.profile = profile;
    }

    public static final class Builder {
        private boolean id;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            profile = options.profile;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, profile);
        }
    }
}
