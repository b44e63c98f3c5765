/*
 * Names for each rewarded-video event reported back to the caller.
 */
package com.example.sdklibrary.TopOn;

enum RewardAdCode {
    RewardedVideoAdLoaded, RewardedVideoAdFailed, RewardedVideoAdPlayStart, RewardedVideoAdPlayEnd, RewardedVideoAdPlayFailed, RewardedVideoAdClosed, Reward, RewardedVideoAdPlayClicked
}
