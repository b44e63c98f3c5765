/*
 * Integer codes for rewarded-video events; each value equals the ordinal of the same-named
 * RewardAdCode constant, which getReturnCode relies on.
 */
package com.example.sdklibrary.TopOn;

//中间值回传
class RewardAdCodeInt {
    public static final int RewardedVideoAdLoaded = 0;
    public static final int RewardedVideoAdFailed = 1;
    public static final int RewardedVideoAdPlayStart = 2;
    public static final int RewardedVideoAdPlayEnd = 3;
    public static final int RewardedVideoAdPlayFailed = 4;
    public static final int RewardedVideoAdClosed = 5;
    public static final int Reward = 6;
    public static final int RewardedVideoAdPlayClicked = 7;
}
