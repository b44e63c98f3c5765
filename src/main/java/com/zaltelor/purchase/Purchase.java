/*
 * Lazily created singleton that forwards purchases to an InAppPurchase built in init. init must
 * run before onPurchase, because googlePurchase stays null until then.
 */
package com.zaltelor.purchase;

import android.app.Activity;
import android.content.Intent;

import com.zaltelor.extra.google.purchase.InAppPurchase;
import com.zaltelor.unity.purchase.PurchaseCallback;

public class Purchase {	
	private InAppPurchase googlePurchase;
	private static Purchase mInstance;
	public static Purchase getInstance() {
		if(mInstance == null) {
			mInstance = new Purchase();
		}
		return mInstance;
	}
	private Purchase() {

	}
	
	public void init(Activity a) {
		// Each call builds a fresh InAppPurchase and replaces the one from any earlier call.
		googlePurchase = new InAppPurchase();
		googlePurchase.init(a); 
	}

	public void onPurchase(PurchasedDetail purchaseDetail, PurchaseCallback cb) {
		googlePurchase.onPurchase(purchaseDetail, cb);
	}
	

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		return true;
	}
}
