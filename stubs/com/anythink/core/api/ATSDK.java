// Stand-in for the TopOn (AnyThink) ad SDK's entry point: it records that the SDK was
// initialised, with which app id and key; no ad network is reached.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    static Context context;
    static String appId;
    private static boolean logDebug;

    public static void setNetworkLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void init(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        if (logDebug) {
            Log.i(TAG, "init appId=" + id + " appKey=" + key);
        }
    }

    public static boolean isInitialised() {
        return context != null && appId != null && !appId.isEmpty();
    }
}
