/*
 * Listener passed to acknowledgePurchase; it only logs the response and never forwards it to the
 * caller's callback.
 */
package com.example.sdklibrary.PlayPay;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class GooglePlayAcknowledge implements AcknowledgePurchaseResponseListener {
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.w("Google Play Pay", "Consume Acknowledge");
    }
}
