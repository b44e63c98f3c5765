/*
 * Adapts native ad status reports for Unity by passing the status enum's ordinal as an int.
 */
package com.zaltelor.unity.ad;

import com.zaltelor.ad.AdStatus;

public class Ad {
    public static void showRewardVideoAd(AdCallBack callback) {
        com.zaltelor.ad.Ad.getInstance().showRewardVideoAd(
                new com.zaltelor.ad.AdCallBack() {
                    @Override
                    public void AdShowStatus(AdStatus adStatus, String msg) {
                        // callback must be non-null; the ordinals follow AdStatus declaration
                        // order, so reordering that enum changes the ints Unity sees.
                        callback.AdShowStatus(adStatus.ordinal(), msg);
                    }
                }
        );
    }
}
