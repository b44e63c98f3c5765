/*
 * Outcomes passed to AdCallBack when a rewarded video is shown.
 */
package com.zaltelor.ad;

public enum AdStatus {
    SHOW_FAILED,                //广告播放失败
    SHOW_SUCCESS,               //广告播放成功
    SHOW_SUCCESS_CLOSE,         //广告播放成功,并关闭
}
