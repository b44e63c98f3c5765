/*
 * Handles the result of startConnection from Init. On OK it queries owned items of the configured
 * sku type and passes each to ConsumePurchase, so leftover purchases are consumed at startup. Any
 * other setup code reaches the caller as a purchase result with an empty log. Disconnection is
 * ignored and no reconnect is tried.
 */
package com.example.sdklibrary.PlayPay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

class GooglePlayPayStatus implements BillingClientStateListener {
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.w("Google\u00a0Play\u00a0Pay", "onBillingSetupFinished "+billingResult.getResponseCode());
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Purchase.PurchasesResult purchasesResult = GooglePlayPay.instance.billingClient.queryPurchases(GooglePlayPay.instance.skuType);
                List<Purchase> items = purchasesResult.getPurchasesList();
                for (Purchase item : items) {
                    Log.w("Google Play Pay", "item id" + item.getSku());
                    GooglePlayPay.instance.ConsumePurchase(item);
                }
                break;
            default:
                GooglePlayPay.instance.AfterPurchase(billingResult,null);
                break;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
