package com.zaltelor.ad;

import android.app.Activity;

import com.zaltelor.ad.topon.TopOn;

public class Ad {

    private static Ad mInstance;

    private TopOn mTopOn;

    /**
     * Lazy singleton; the first call creates the instance.
     */
    public static Ad getInstance() {
        if (mInstance == null)
            mInstance = new Ad();
        return mInstance;
    }

    private Ad() {
    }

    /**
     * 初始化广告
     */
    public void initAd(Activity activity) {
        // Only the first call sets up TopOn; a later activity, such as one made again on
        // rotation, takes over showing the ads.
        if (mTopOn == null) {
            mTopOn = new TopOn();
            mTopOn.initTopOn(activity);
        } else {
            mTopOn.setActivity(activity);
        }
    }

    /**
     * 显示激励视频
     */
    public void showRewardVideoAd(AdCallBack mAdCallBack) {
        // Before initAd this does nothing and the callback is never called.
        if (mTopOn != null) {
            mTopOn.showRewardVideoAd(mAdCallBack);
        }
    }
}
