/*
 * Callback through which ad code reports show results to its caller.
 */
package com.zaltelor.ad;

public interface AdCallBack {
    /**
     * 展示广告回调
     */
    void AdShowStatus(AdStatus status, String message);
}
