/*
 * Contract for a purchase handler: start a purchase for a product with a result callback, and
 * receive activity results.
 */
package com.zaltelor.purchase;

import android.content.Intent;

import com.zaltelor.unity.purchase.PurchaseCallback;

public interface IPurchase {
	public boolean onPurchase(String productId, String extInfo, PurchaseCallback cb);
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
	
}
