/*
 * Callbacks for a consume operation's starting data and its string result.
 */
package com.zaltelor.unity.purchase;

public interface ConsumrCallback {
    public void OnConsumeResult(String ret);
    public void OnConsumeStart(String data);
}
