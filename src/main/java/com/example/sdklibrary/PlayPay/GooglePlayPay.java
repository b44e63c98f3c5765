/*
 * Wraps the Play Billing client as a shared singleton that buys, consumes and lists products for a
 * caller that passes JSON strings and gets results back through a GooglePlayPayCallback. Init must
 * run first: it builds the handlers and the billing client, whose separate listener classes call
 * back into instance. Purchases go Purchase, QuerySkuDetails, the sku-detail listener,
 * PurchaseSku, then the purchase listener into AfterPurchase; consumes go ConsumePurchase,
 * consumeAsync, then the consume listener into AfterConsume. Every result is posted as a Message
 * whose what is the response code and whose obj is a JSON string, then turned into strings for the
 * callback.
 */
package com.example.sdklibrary.PlayPay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.example.tools.ToolParent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPay extends ToolParent {
    //region 定义成员变量
    public static GooglePlayPay instance = new GooglePlayPay();
    /**
     * Built by Init and read directly by the listener classes, so it must not be used before Init
     * has run.
     */
    public BillingClient billingClient;
    /**
     * Product type used by every query and consume sweep here except GetSubscribe, which asks for
     * subscriptions.
     */
    String skuType = BillingClient.SkuType.INAPP;
    /**
     * Profile id from the last parsed parameter; it tags new billing flows and selects which owned
     * items Consume handles.
     */
    String profile = "";
    /**
     * Read by the sku-detail listener; only the value "purchase" leads on to PurchaseSku.
     */
    String getSkuFunc = "purchase";
    GooglePlayPayCallback callback;
    /**
     * Item most recently passed to consumeAsync; GetConsumeParam reports it when any consume
     * response arrives.
     */
    Purchase consumeItem;

    //endregion
    //region  中间消息回调
    private Handler subscribeHandle;
    /**
     * The three handlers are created by setHandle and cleared by OnDestroy; while they are null,
     * results are dropped.
     */
    private Handler purchaseHandle;
    private Handler consumeHandle;
    //endregion
    //region  初始化 购买商品
    //Init
    //region 初始化
    public void Init(GooglePlayPayCallback call) {
        //设置消息传递
        setHandle();
        //构建实例
        callback = call;
        // context and activity are inherited from ToolParent; every purchase update goes to
        // GooglePlayPayPurchase.
        billingClient = BillingClient.newBuilder(context)
                .setListener(new GooglePlayPayPurchase())
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous; GooglePlayPayStatus consumes leftover in-app purchases
        // once setup succeeds.
        billingClient.startConnection(new GooglePlayPayStatus());
    }
    //endregion
    //region  购买商品
    public void Purchase(String param) {
        // Also stores ProfileId in profile, which PurchaseSku later reads.
        String productid = ParesUnityParam(param);
        // An empty id means parsing failed; then nothing is queried and no purchase message is
        // sent.
        if (!productid.isEmpty()) {
            QuerySkuDetails(productid);
        }
    }
    //endregion
    //region  消费商品
    public void Consume(String param) {
        String productid = ParesUnityParam(param);
        if (!productid.isEmpty()) {
            Purchase.PurchasesResult purchasesResult = instance.billingClient.queryPurchases(skuType);
            List<Purchase> items = purchasesResult.getPurchasesList();
            for (Purchase item : items) {
                AccountIdentifiers identifiers = item.getAccountIdentifiers();
                String user = identifiers == null ? null : identifiers.getObfuscatedAccountId();
                // Items are matched on profile only; the product id just decides whether the sweep
                // runs. With profile "p1", each owned item bought under account id "p1" is
                // consumed; if none match, no consume message is sent.
                if (profile.equals(user))
                    ConsumePurchase(item);
            }
        } else {
            // 1010 reports a parameter that could not be parsed.
            consumeHandle(1010,null);
        }
    }
    //endregion
    //region 查询订阅信息
    public void GetSubscribe() {
        // Subscriptions are queried synchronously and always reported with code 0, even when none
        // exist and the data is "{}".
        Purchase.PurchasesResult purchasesResult = instance.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        String data = ParseSubscribeData(purchasesResult);
        subscribeHandle(0,data);
    }
    //endregion
    //endregion
    //region  设置中间消息处理者
    public void setHandle(){
        // Handler() binds to the calling thread's Looper, so Init must run on a thread that has
        // one, and callbacks then run on that thread. msg.obj is never null because the send
        // helpers replace a null log with "".
        purchaseHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                callback.OnPurchaseResult(msg.what+"",msg.obj.toString());
            }

        };
        consumeHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                callback.OnConsumeResult(msg.what+"",msg.obj.toString());
            }

        };
        subscribeHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                callback.GetSubscribeResult(msg.what+"",msg.obj.toString());
            }

        };
    }
    //endregion
    //region 发送中间消息
    public void consumeHandle(int code,String log){
        // A null handler means OnDestroy ran or Init never did; the result is then silently
        // dropped.
        if(consumeHandle != null){
            if(log == null)
                log = "";
            consumeHandle.sendMessage(Message.obtain(consumeHandle, code,log));
        }
    }
    public void purchaseHandle(int code,String log){
        if(purchaseHandle != null){
            if(log == null)
                log = "";
            purchaseHandle.sendMessage(Message.obtain(purchaseHandle, code,log));
        }
    }
    public void subscribeHandle(int code,String log){
        if(subscribeHandle != null){
            if(log == null)
                log = "";
            subscribeHandle.sendMessage(Message.obtain(subscribeHandle, code,log));
        }
    }
    //endregion
    //region 解析购买参数
    public String ParesUnityParam(String param) {
        // Expects an object with both ProductId and ProfileId; a missing key or bad JSON returns
        // "".
        String productid;
        try {
            JSONObject purchase = new JSONObject(param);
            productid = purchase.getString("ProductId");
            // ProductId is read first, so a missing ProfileId leaves profile unchanged. Example:
            // {"ProductId":"gem_100","ProfileId":"p1"} returns "gem_100" and sets profile to "p1".
            profile = purchase.getString("ProfileId");
        } catch (JSONException e) {
            Log.w("Google Play Pay", "Parse purchase data to json error" + param + " " + e.getMessage());
            return "";
        }
        return productid;
    }
    //endregion
    //region 查询SkuDetail
    public void QuerySkuDetails(String param) {
        // The query asks about this single product; the answer arrives in GooglePlayPaySkuDetail.
        List<String> skuList = new ArrayList<>();
        skuList.add(param);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // call the querySkuDetailsAsync method to get results
        params.setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new GooglePlayPaySkuDetail());
    }
    //endregion
    //region 发起购买流程
    public void PurchaseSku(List<SkuDetails> skuDetailsList) {
        // An empty list sends 1009, the same code the sku-detail listener sends when the query
        // fails.
        if (skuDetailsList.size() <= 0) {
            purchaseHandle(1009,null);
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            // The account id is attached only when a profile was parsed, so Consume can later
            // match the purchase on it.
            if (!profile.isEmpty()) {
                builder.setObfuscatedAccountId(profile);
            }
            BillingFlowParams flowParams = builder.setSkuDetails(skuDetails).build();
            // The launch result is only logged; the outcome reaches AfterPurchase through the
            // purchase listener set in Init.
            BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
            Log.w("Google Play Pay", "Billing Result" + billingResult.getResponseCode() + " " + skuDetails.getSku());
        }
    }
    //endregion
    //region 消费商品
    public void ConsumePurchase(Purchase item) {
        // Items whose state is not 1 are skipped and produce no consume message.
        if (item.getPurchaseState() == 1) {
            // Acknowledgement is sent first if needed, but consumeAsync below does not wait for
            // its response.
            if (item.isAcknowledged() == false) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(item.getPurchaseToken())
                                .build();
                Log.w("Google Play Pay", "Consume Item");
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new GooglePlayAcknowledge());
            }
            Log.w("Google Play Pay ", "ConsumePurchase " + item.getSku());
            // Stored before the async call so GetConsumeParam can describe it when
            // GooglePlayPayConsume calls back.
            consumeItem = item;
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(item.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(consumeParams, new GooglePlayPayConsume());
        }
    }
    //endregion
    //region 消费回调
    public void AfterConsume(BillingResult billingResult) {
        Log.w("Google Play Pay", "Consume result" + GetConsumeParam());
        int code = billingResult.getResponseCode();
        // The log is rebuilt from consumeItem, the last item started, as JSON with ProductId,
        // OrderId, Token and ProfileId.
        consumeHandle(code,GetConsumeParam());
    }
    //endregion
    //region 支付回调
    public void AfterPurchase(BillingResult billingResult, Purchase item) {
        Log.w("Google Play Pay", "Purchase result" + billingResult.getResponseCode());
        int code = billingResult.getResponseCode();
        // A null item, sent on failed updates or a failed setup, is posted with an empty log.
        if(item == null){
            purchaseHandle(code,null);
        }else{
            purchaseHandle(code,GetPurchaseParam(item));
        }
    }
    //endregion
    //region 消费所有商品
    public void ConsumeAll() {
        // Unlike Consume, this sweep ignores profile and consumes every owned item of skuType.
        Purchase.PurchasesResult purchasesResult = instance.billingClient.queryPurchases(skuType);
        List<Purchase> items = purchasesResult.getPurchasesList();
        for (Purchase item : items) {
            ConsumePurchase(item);
        }
    }
    //endregion
    //region
    public String GetConsumeParam() {
        // JSON errors are printed and whatever fields were already added are returned.
        JSONObject log = new JSONObject();
        try {
            log.put("ProductId", consumeItem.getSku());
            log.put("OrderId", consumeItem.getOrderId());
            log.put("Token", consumeItem.getPurchaseToken());
            log.put("ProfileId", consumeItem.getAccountIdentifiers().getObfuscatedAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log.toString();
    }
    //endregion
    //region
    public String GetPurchaseParam(Purchase item) {
        JSONObject log = new JSONObject();
        try {
            log.put("ProductId", item.getSku());
            log.put("OrderId", item.getOrderId());
            log.put("Token", item.getPurchaseToken());
            if (item.getAccountIdentifiers().getObfuscatedAccountId() != null)
                log.put("ProfileId", item.getAccountIdentifiers().getObfuscatedAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log.toString();
    }
    //endregion
    //region 解析订阅
    public String ParseSubscribeData(Purchase.PurchasesResult param) {
        // Maps each subscription sku to its auto-renew flag, e.g. {"vip_month":true}; a repeated
        // sku keeps the last value.
        JSONObject log = new JSONObject();
        try {
            List<Purchase> purchaseList = param.getPurchasesList();
            for (Purchase item : purchaseList) {
                log.put(item.getSku(), item.isAutoRenewing());
            }
        } catch (JSONException e) {
            Log.w("google play pay", "ParseSubscribeData to json error: " + e.getMessage());
        }
        return log.toString();
    }
    //endregion
    //region
    public void OnDestroy() {
        // After this the send helpers drop every result until Init runs again.
        consumeHandle = null;
        purchaseHandle = null;
        subscribeHandle = null;
    }
    //endregion
}
