/*
 * Base for purchase handlers: it holds the callback for purchase results and flattens a
 * PurchasedDetail into one JSON string for passing on.
 */
package com.zaltelor.tools;

import com.zaltelor.purchase.PurchasedDetail;
import com.zaltelor.unity.purchase.PurchaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseParent extends ActivityParent {

    protected PurchaseCallback mPurchaseCallback;
    /**
     * Stores the purchase callback, replacing any earlier one.
     */
    public void SetPurchaseCallback(PurchaseCallback cb){
        mPurchaseCallback = cb;
    }

    public String GetPurchaseParam(PurchasedDetail purchaseDetail) {
        // Each key is the getter name with a lowercase first letter, including the spelling
        // purcahseDescribe, so readers of this string must use the same keys. A JSONException
        // skips the remaining puts, but the object built so far is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", purchaseDetail.OrderId());
            obj.put("productId", purchaseDetail.ProductId());
            obj.put("purchaseToken", purchaseDetail.PurchaseToken());
            obj.put("purchaseOrderId", purchaseDetail.PurchaseOrderId());
            obj.put("purchaseValue", purchaseDetail.PurchaseValue());
            obj.put("purcahseDescribe", purchaseDetail.PurcahseDescribe());
            obj.put("productIdCN", purchaseDetail.ProductIdCN());
            obj.put("extInfo", purchaseDetail.ExtInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
