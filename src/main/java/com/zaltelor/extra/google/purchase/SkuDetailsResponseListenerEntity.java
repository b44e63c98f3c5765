/*
 * Bridges a Play Billing SKU details query to a purchase: a successful, non-empty result starts
 * billing flows through the InAppPurchase object, and anything else is reported back to it as a
 * failed update.
 */
package com.zaltelor.extra.google.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsResponseListenerEntity implements SkuDetailsResponseListener {

    private static final String TAG = "SkuDetailsResponseListenerEntity";
    private InAppPurchase mInAppPurchase;
    /**
     * Order id passed unchanged to every billing flow this listener starts.
     */
    private String mOrderId;


    public SkuDetailsResponseListenerEntity(InAppPurchase inAppPurchase,String orderId){
        mOrderId = orderId;
        mInAppPurchase=inAppPurchase;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Log.i(TAG,"onSkuDetailsResponse: "+billingResult.getResponseCode()+", "+skuDetailsList);
        // Process the result.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size()>0){
            for (SkuDetails skuDetails:skuDetailsList){
                // Runs once per returned SKU, so two SKUs start two flows with the same order id.
                mInAppPurchase.launchBillingFlow(skuDetails,mOrderId);
            }
        }
        else{
            // 直接失败
            mInAppPurchase.onPurchasesUpdated(billingResult,null);
        }

    }
}
