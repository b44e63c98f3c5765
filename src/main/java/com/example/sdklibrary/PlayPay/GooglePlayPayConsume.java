/*
 * Handles consumeAsync answers: code 6 restarts a consume sweep over every owned in-app item
 * through ConsumeAll, and any other code goes to AfterConsume for the callback.
 */
package com.example.sdklibrary.PlayPay;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class GooglePlayPayConsume implements ConsumeResponseListener {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
        Log.w("Google Play Pay ", "ConsumeResponse " + billingResult.getResponseCode() + billingResult.getDebugMessage());
        if(billingResult.getResponseCode()==6){
            GooglePlayPay.instance.ConsumeAll();
        }else{
            GooglePlayPay.instance.AfterConsume(billingResult);
        }
    }
}
