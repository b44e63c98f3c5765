/*
 * Receives a purchase's integer result and its reason text.
 */
package com.zaltelor.unity.purchase;

public interface PurchaseCallback {
	void onPurchaseResult(int result, String reason);
}
