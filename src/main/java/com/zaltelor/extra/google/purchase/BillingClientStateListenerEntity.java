/*
 * Receives connection events for the billing client that InAppPurchase starts, and keeps its
 * connected flag in step. After a successful setup it replays owned in-app purchases through
 * onPurchasesUpdated, so purchases left from earlier sessions are reported and consumed like new
 * ones. A failed setup leaves the flag unchanged.
 */
package com.zaltelor.extra.google.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingClientStateListenerEntity implements BillingClientStateListener {

    private static final String TAG = "BillingClientStateListenerEntity";
    private InAppPurchase mInAppPurchase;

    public BillingClientStateListenerEntity(InAppPurchase purchase) {
        mInAppPurchase = purchase;
    }

    @Override
    public void onBillingSetupFinished(BillingResult googleBillingResult) {
        if (googleBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mInAppPurchase.setServiceConnected(true);
            // queryPurchases returns null when its query fails. onPurchasesUpdated then gets an OK
            // result with a null list and sends PURCHASE_ERROR if a callback is set.
            List<Purchase> purchaseList = mInAppPurchase.queryPurchases(BillingClient.SkuType.INAPP);
            Log.i(TAG, "onBillingSetupFinished queryPurchases: " + purchaseList);
            mInAppPurchase.onPurchasesUpdated(googleBillingResult, purchaseList);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        mInAppPurchase.setServiceConnected(false);
    }
}
