// Stand-in for the TopOn (AnyThink) ad SDK's reward video: no ad network is reached. A load
// succeeds when the SDK was initialised and the placement id is not empty; showing a ready ad
// plays it through (start, reward, end, closed). Every callback is posted to the main thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (!ATSDK.isInitialised()) {
                listener.onRewardedVideoAdFailed(new AdError("2001", "SDK not initialised"));
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            String why = ready ? "activity is finishing or destroyed" : "no ad ready";
            mainHandler.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4001", why), info));
            return;
        }
        ready = false;
        mainHandler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
