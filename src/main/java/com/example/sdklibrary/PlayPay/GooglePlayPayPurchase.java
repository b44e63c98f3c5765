/*
 * Receives every purchase update from the billing client. On code 0 each purchase is reported
 * through AfterPurchase; otherwise one report with no item is sent. On code 7 with a non-null
 * list, each listed item is also passed to ConsumePurchase.
 */
package com.example.sdklibrary.PlayPay;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class GooglePlayPayPurchase implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,@Nullable List<Purchase> list) {
        if(billingResult.getResponseCode()==0){
            for (Purchase item:list){
                GooglePlayPay.instance.AfterPurchase(billingResult,item);
            }
        }else{
            GooglePlayPay.instance.AfterPurchase(billingResult,null);
        }
        if(billingResult.getResponseCode()==7&&list!=null){
            for (Purchase item:list){
                GooglePlayPay.instance.ConsumePurchase(item);
            }
        }
        Log.w("Google Play pay",billingResult.getResponseCode()+" "+billingResult.getDebugMessage());
    }
}
