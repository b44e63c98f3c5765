/*
 * Wraps the TopOn (AnyThink) SDK for rewarded video ads. initTopOn enables network logging,
 * initializes the SDK with the app ID and key, then creates one rewarded ad and starts loading it.
 * showRewardVideoAd stores the caller's callback and either shows the ad or starts another load.
 * The listener relays play failure and reward events to the stored callback, and it reloads the ad
 * after each close. initTopOn must run before showRewardVideoAd, because mRewardVideoAd is created
 * only in initTopOn.
 */
package com.zaltelor.ad.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zaltelor.ad.AdCallBack;
import com.zaltelor.ad.AdStatus;

public class TopOn {

    private static String TAG = "AdTopOn";

    private Activity mActivity;
    /**
     * Holds the callback from the latest showRewardVideoAd call, so a new call replaces the
     * earlier caller's callback.
     */
    private AdCallBack mAdCallBack;

    private String topOnAppID = "YOUR_TOPON_APP_ID";
    private String topOnAppKey = "YOUR_TOPON_APP_KEY";

    /**
     * There is one instance, created in initRewardVideoAd and reused for every load and show.
     */
    private ATRewardVideoAd mRewardVideoAd;
    private String rewardTopOnPlacementID = "YOUR_TOPON_PLACEMENT_ID";

    public void initTopOn(Activity activity) {
        this.mActivity = activity;
        //打开日志
        ATSDK.setNetworkLogDebug(true);
        String sdkVersionName = ATSDK.getSDKVersionName();
        Log.i(TAG, "TopOn SDK version: " + sdkVersionName);
        ATSDK.init(activity.getApplicationContext(), topOnAppID, topOnAppKey);
        // The ad is created and loaded right after SDK init, so one may be ready by the first show
        // call.
        initRewardVideoAd();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private void initRewardVideoAd() {
        // Bound to the activity from initTopOn. Show uses the latest activity from Ad.initAd.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, rewardTopOnPlacementID);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded:");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:" + entity);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:" + entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + errorCode.getFullErrorInfo());
                // Stays null until showRewardVideoAd has run, so listener events before then reach
                // no caller.
                if (mAdCallBack != null) {
                    mAdCallBack.AdShowStatus(AdStatus.SHOW_FAILED, "onRewardedVideoAdFailed");
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:" + entity);
                // Loading again after close gives the next show a ready ad; the callback is not
                // told about the close.
                mRewardVideoAd.load();
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The reward event, not the close event, reports SHOW_SUCCESS_CLOSE, with a
                // message that names the close event.
                if (mAdCallBack != null) {
                    mAdCallBack.AdShowStatus(AdStatus.SHOW_SUCCESS_CLOSE, "onRewardedVideoAdClosed");
                }
                Log.i(TAG, "onReward:" + atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:" + entity);
            }
        });
        /* Load Ads */
        mRewardVideoAd.load();
    }

    public void showRewardVideoAd(AdCallBack mAdCallBack) {
        this.mAdCallBack = mAdCallBack;
        /* Show Ads */
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(mActivity);
        } else {
            // When no ad is ready, this only starts a load and returns without calling the
            // callback, so the caller gets no status for this attempt.
            mRewardVideoAd.load();
        }
    }

}
