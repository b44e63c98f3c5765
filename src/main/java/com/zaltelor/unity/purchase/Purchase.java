/*
 * Logs a warning, then passes the purchase detail and the caller's callback straight to the
 * purchase singleton.
 */
package com.zaltelor.unity.purchase;

import android.util.Log;

import com.zaltelor.purchase.PurchasedDetail;

public class Purchase {
	private static final String TAG = "UnityPurchase";
	
	public static void onPurchase(PurchasedDetail detail, PurchaseCallback callback) {
		Log.w(TAG, "purchase begin");
		com.zaltelor.purchase.Purchase.getInstance().onPurchase(detail, callback);
	}

}
