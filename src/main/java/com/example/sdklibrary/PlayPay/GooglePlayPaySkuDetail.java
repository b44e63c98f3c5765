/*
 * Handles the single-product detail query from QuerySkuDetails. When the code is 0, the list is
 * non-null and getSkuFunc is "purchase", the list goes to PurchaseSku and the method returns
 * early. Every other case, including any other getSkuFunc value, ends in purchase code 1009 with
 * an empty log.
 */
package com.example.sdklibrary.PlayPay;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class GooglePlayPaySkuDetail implements SkuDetailsResponseListener {
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        Log.w("Google Play Pay","billingResult.getResponseCode()"+billingResult.getResponseCode());
        Log.w("Google Play Pay", "list" + GooglePlayPay.instance.getSkuFunc);
        Log.w("Google Play Pay","list"+(list==null?0:list.size()));
        if(billingResult.getResponseCode() == 0&&list!=null){
            switch (GooglePlayPay.instance.getSkuFunc) {
                case "purchase":
                    GooglePlayPay.instance.PurchaseSku(list);
                    return;
                default:
                    break;
            }
        }
        GooglePlayPay.instance.purchaseHandle(1009,null);
    }
}
