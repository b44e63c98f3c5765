// Stand-in for Play Billing 3's BillingClient (3.x is not served). It plays a Play Store account
// that pays for nothing: the connection succeeds, every non-empty sku asked for has details, and a
// billing flow ends with the buyer not paying (USER_CANCELED). Only a test's own call to
// setNextFlowPaid makes the next flow paid: it then buys one unacknowledged purchase of that sku,
// owned until consumed; buying an owned sku gives ITEM_ALREADY_OWNED. Callbacks arrive on the main
// thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Set<String> SUPPORTED_FEATURES = new HashSet<>(Arrays.asList(
            "subscriptions", "subscriptionsUpdate", "priceChangeConfirmation"));
    /** Every purchase the account made, by token, and the tokens it still owns. */
    private static final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private static final Set<String> owned = new HashSet<>();
    private static boolean nextFlowPaid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;

    /** For tests: the buyer pays in the next billing flow. */
    public static void setNextFlowPaid(boolean paid) {
        nextFlowPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * Does nothing here. The real Play Billing 3 builder's build throws
         * IllegalArgumentException when this was not called or no listener was set, while this
         * stub builds in both cases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skusList) {
                if (sku != null && !sku.isEmpty()) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType).toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mainHandler.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Ignores the activity and shows no purchase screen; the real client opens the Play purchase
     * UI and reports the outcome later through the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        BillingResult flowResult;
        List<Purchase> bought = null;
        if (ownedPurchases(params.skuDetails.getType(), sku).size() > 0) {
            flowResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (!paid) {
            flowResult = result(BillingResponseCode.USER_CANCELED, "The buyer did not pay.");
        } else {
            flowResult = result(BillingResponseCode.OK, "");
            bought = Collections.singletonList(buy(params));
        }
        List<Purchase> purchasesList = bought;
        mainHandler.post(() -> listener.onPurchasesUpdated(flowResult, purchasesList));
        return result(BillingResponseCode.OK, "");
    }

    private Purchase buy(BillingFlowParams params) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + (1000 + new Random().nextInt(9000)) + "-" + System.nanoTime() % 100000)
                    .put("productId", params.skuDetails.getSku())
                    .put("type", params.skuDetails.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("acknowledged", false);
            purchases.put(token, json);
            owned.add(token);
            return toPurchase(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase toPurchase(JSONObject json) throws JSONException {
        String text = json.toString();
        try {
            // The signature is a SHA-256 digest of the JSON, not the RSA signature made with the
            // app's Play key that the real store gives, so it verifies against no public key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            return new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Purchase> ownedPurchases(String skuType, String sku) {
        List<Purchase> list = new ArrayList<>();
        try {
            for (String token : owned) {
                JSONObject json = purchases.get(token);
                if (json.optString("type").equals(skuType) && (sku == null || json.optString("productId").equals(sku))) {
                    list.add(toPurchase(json));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Answers from a fixed set instead of asking the Play Store, so the result does not vary by
     * device or account.
     */
    public BillingResult isFeatureSupported(String feature) {
        return SUPPORTED_FEATURES.contains(feature) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature " + feature + " is not supported.");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult consumed = owned.remove(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        mainHandler.post(() -> consumeListener.onConsumeResponse(consumed, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        JSONObject json = purchases.get(params.purchaseToken);
        try {
            if (json != null) {
                json.put("acknowledged", true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BillingResult acknowledged = json != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        mainHandler.post(() -> ackListener.onAcknowledgePurchaseResponse(acknowledged));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), ownedPurchases(skuType, null));
    }

    /**
     * Lists every purchase of the type in purchase order, repeats and consumed ones included. The
     * real call gives only the most recent purchase for each sku.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (JSONObject json : purchases.values()) {
                if (json.optString("type").equals(skuType)) {
                    records.add(new PurchaseHistoryRecord(json.toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }
}
