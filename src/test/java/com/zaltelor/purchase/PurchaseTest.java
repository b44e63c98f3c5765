/*
 * Robolectric tests of Google Play purchases made from the test screen and from the Unity purchase
 * call, of the InAppPurchase billing helpers, and of the AppsFlyer events sent through
 * AppflayerDot. A billing flow ends unpaid unless BillingClient.setNextFlowPaid(true) was called
 * just before it. buyFromButton types a product id, clicks the purchase button and idles the main
 * looper so the posted billing callbacks run. It then returns the latest toast, which carries the
 * result code and message. BillingClient keeps purchases in static maps, so an owned item stays
 * owned across flows within a test until it is consumed.
 */
package com.zaltelor.purchase;

import static com.zaltelor.Sdks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.zaltelor.Sdks;
import com.zaltelor.extra.appflayer.AppflayerDot;
import com.zaltelor.extra.google.purchase.InAppPurchase;
import com.zaltelor.miniworldroyale.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Google Play purchase, the billing helpers and AppsFlyer. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Activity activity;

    @Before
    public void startTestScreen() throws Exception {
        Sdks.reset();
        activity = Robolectric.buildActivity(com.zaltelor.sdkbridge.MainActivity.class).setup().get();
        // Idling here runs the callbacks posted during activity setup before a test starts
        // clicking.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String buyFromButton(String productId) {
        ((EditText) activity.findViewById(R.id.text_product_id)).setText(productId);
        activity.findViewById(R.id.btn_purchase_google).performClick();
        idle();
        // The toast is the only output the purchase button gives, so the result is read from it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void purchaseFromTheTestScreen() throws Exception {
        // These codes are the app's own, not BillingResponseCode: an unpaid flow shows 0, and an
        // empty product id shows 2, since BillingClient returns no details for an empty sku. A
        // paid flow, further down, shows 1.
        assertEquals("onPurchase result: 0 Msg: ", buyFromButton("gem_pack_1"));
        assertEquals("onPurchase result: 2 Msg: ", buyFromButton(""));

        // The paid flag covers only the next flow, because launchBillingFlow resets it.
        BillingClient.setNextFlowPaid(true);
        // Cleared so that the consume and acknowledge logs checked below come from this purchase.
        ShadowLog.clear();
        String paid = buyFromButton("gem_pack_1");
        assertTrue(paid, paid.startsWith("onPurchase result: 1 Msg: "));
        // After the fixed prefix, the toast message is the purchase as JSON.
        JSONObject purchase = new JSONObject(paid.substring("onPurchase result: 1 Msg: ".length()));
        assertEquals("gem_pack_1", purchase.getString("productId"));
        // BillingClient's order ids start with "GPA.".
        assertTrue(purchase.getString("orderId").startsWith("GPA."));
        assertFalse(purchase.getString("purchaseToken").isEmpty());
        // The order id the test screen made travels as the purchase's obfuscated account id.
        assertEquals(36, purchase.getString("purchaseOrderId").length());
        // After a paid purchase, both a consume and an acknowledge complete with response code 0.
        assertTrue(logged("ConsumeResponseListenerEntity", "onConsumeResponse BillingResult: Response Code: 0"));
        assertTrue(logged("ConsumeResponseListenerEntity", "onAcknowledgePurchaseResponse BillingResult: Response Code: 0"));

        // Consumed, so it can be bought again.
        BillingClient.setNextFlowPaid(true);
        // Had the first purchase stayed owned, this flow would have ended with ITEM_ALREADY_OWNED
        // instead of a paid result.
        assertTrue(buyFromButton("gem_pack_1").startsWith("onPurchase result: 1 Msg: "));
    }

    @Test
    public void unityPurchaseWithItsOwnDetail() {
        PurchasedDetail detail = new PurchasedDetailEntity();
        detail.ProductId("coin_pack");
        detail.PurchaseOrderId("unity-order-7");
        detail.ExtInfo("from unity");
        List<String> results = new ArrayList<>();
        BillingClient.setNextFlowPaid(true);
        // The Unity call reports through its own callback with a result code and the purchase
        // JSON, not through a toast.
        com.zaltelor.unity.purchase.Purchase.onPurchase(detail, (code, json) -> results.add(code + " " + json));
        idle();
        // One paid flow gives exactly one callback, and the detail's order id and extra info come
        // back in the JSON.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("1 {"));
        assertTrue(results.get(0).contains("\"purchaseOrderId\":\"unity-order-7\""));
        assertTrue(results.get(0).contains("\"extInfo\":\"from unity\""));
    }

    @Test
    public void billingHelpers() throws Exception {
        // Billing service that reports OK only for apiVersion 3 or more with type "inapp", and
        // BILLING_UNAVAILABLE otherwise.
        IInAppBillingService.Stub playStore = new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion >= 3 && "inapp".equals(type) ? BillingClient.BillingResponseCode.OK
                        : BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
            }
        };
        Intent bind = new Intent("billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binding this intent now connects to playStore, which the helper's init uses once the
        // looper idles.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), playStore);
        InAppPurchase billing = new InAppPurchase();
        billing.init(activity);
        idle();

        // The result comes from the bound service above, whose rule accepts API 3 one-time
        // purchases.
        assertTrue(billing.isOneTimePurchaseSupported());
        // "subscriptions" is in the feature set that BillingClient.isFeatureSupported accepts;
        // "inAppItemsOnVr" is not, so it gives FEATURE_NOT_SUPPORTED.
        assertTrue(billing.isFeatureSupported("subscriptions"));
        assertFalse(billing.isFeatureSupported("inAppItemsOnVr"));

        // A working binding alone is not enough: this stays false until the package manager
        // resolves the bind intent to a service.
        assertFalse(billing.isIabServiceAvailable(activity));
        ResolveInfo playStoreService = new ResolveInfo();
        playStoreService.serviceInfo = new ServiceInfo();
        playStoreService.serviceInfo.packageName = "com.android.vending";
        playStoreService.serviceInfo.name = "InAppBillingService";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, playStoreService);
        assertTrue(billing.isIabServiceAvailable(activity));

        // A purchase outside a purchase call stays owned until consumed.
        BillingClient.setNextFlowPaid(true);
        billing.launchBillingFlow(new SkuDetails("{\"productId\":\"sword\",\"type\":\"inapp\"}"), "account-1");
        idle();
        // queryPurchases answers synchronously from BillingClient's owned set, so it already lists
        // the purchase once the flow's callback has run.
        List<com.android.billingclient.api.Purchase> owned = billing.queryPurchases(BillingClient.SkuType.INAPP);
        assertEquals(1, owned.size());
        assertEquals("sword", owned.get(0).getSku());
        assertEquals("account-1", owned.get(0).getAccountIdentifiers().getObfuscatedAccountId());

        List<String> history = new ArrayList<>();
        // The history and consume callbacks are posted to the main looper, so both lists are
        // filled only after the idle below.
        billing.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (result, records) -> {
            for (PurchaseHistoryRecord record : records) {
                history.add(record.getSku());
            }
        });
        List<Integer> consumed = new ArrayList<>();
        billing.consumeAsync(owned.get(0), (BillingResult result, String token) -> consumed.add(result.getResponseCode()));
        idle();
        assertTrue(history.contains("sword"));
        assertEquals(Integer.valueOf(BillingClient.BillingResponseCode.OK), consumed.get(0));
        // Consuming removes the purchase from queryPurchases, while the history still lists it.
        assertTrue(billing.queryPurchases(BillingClient.SkuType.INAPP).isEmpty());
    }

    @Test
    public void appsFlyerEvents() throws Exception {
        Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup().get();
        // With debug logging on, the AppsFlyer library writes the messages that logged() checks
        // below.
        AppsFlyerLib.getInstance().setDebugLog(true);
        String json = "{\"productId\":\"gem\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\"}";
        ShadowLog.clear();
        AppflayerDot.LogPayEvent(new com.android.billingclient.api.Purchase(json, "c2lnbmF0dXJl"), "order-1", "0.99", "USD");
        // LogPayEvent hands the purchase's JSON, the price and the currency to AppsFlyer's in-app
        // purchase validation, which logs them in this form.
        assertTrue(logged("AppsFlyer_6.9.0", "Validate in app called with parameters: " + json + " 0.99 USD"));

        ShadowLog.clear();
        AppflayerDot.LogPaySuccess("gem", "0.99", "gems");
        // With no dev key set, AppsFlyer refuses to send the event. LogPaySuccess and LogEvent
        // both get as far as that refusal.
        assertTrue(logged("AppsFlyer_6.9.0", "cannot send any event without providing DevKey"));
        ShadowLog.clear();
        AppflayerDot.LogEvent("level_up");
        assertTrue(logged("AppsFlyer_6.9.0", "cannot send any event without providing DevKey"));
    }
}
