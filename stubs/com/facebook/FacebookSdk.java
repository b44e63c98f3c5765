// Stand-in for the Facebook SDK's entry point: it reports that it is initialised; no Facebook server is reached.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
