/*
 * Handles the end of consuming one purchase: it logs the consume result, then asks InAppPurchase
 * to acknowledge the same purchase and logs that outcome. onPurchasesUpdated creates one instance
 * for each purchase it consumes, holding that Purchase.
 */
package com.zaltelor.extra.google.purchase;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

public class ConsumeResponseListenerEntity implements ConsumeResponseListener {
    private Purchase mPurchase;
    private InAppPurchase mInAppPurchase;
    private static final String TAG = "ConsumeResponseListenerEntity";

    public ConsumeResponseListenerEntity(InAppPurchase inAppPurchase, Purchase purchase) {
        mInAppPurchase = inAppPurchase;
        mPurchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult googleBillingResult, String s) {
        // The string the billing library passes here is the purchase token of the consumed item.
        Log.i(TAG, "onConsumeResponse BillingResult: " + googleBillingResult + ", s:" + s);
        // The acknowledge step runs whatever the consume result was. acknowledgePurchase sends a
        // request only if this held Purchase object is in PURCHASED state and not marked
        // acknowledged.
        mInAppPurchase.acknowledgePurchase(mPurchase, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingGoogleResult) {
                Log.i(TAG, "onAcknowledgePurchaseResponse BillingResult: " + billingGoogleResult);
            }
        });
    }
}
