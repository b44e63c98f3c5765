package com.example.sdklibrary.TopOn;

/**
 * Receives each event as a RewardAdCode name plus text.
 */
public interface RewardViewCallback {
    void OnRewardPlayBack(String code, String msg);
}
