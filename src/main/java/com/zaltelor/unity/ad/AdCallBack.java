/*
 * Unity-facing ad callback: the status arrives as an AdStatus ordinal, along with a message.
 */
package com.zaltelor.unity.ad;

public interface AdCallBack {
    void AdShowStatus(int status, String msg);
}
