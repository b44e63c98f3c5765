/*
 * Sells one-time in-app products through the Play Billing library and reports results to a
 * PurchaseCallback. init must run first: it binds the AIDL billing service, builds the billing
 * client with this object as its purchases listener, starts the connection and creates the handler
 * that delivers results. onPurchase stores the detail and callback and queries product details.
 * onPurchasesUpdated turns each purchased item into a PURCHASE_SUCCESS message and consumes it,
 * after which ConsumeResponseListenerEntity acknowledges it. The connected flag, set by
 * BillingClientStateListenerEntity, is checked before most client calls so a dropped connection is
 * restarted.
 */
package com.zaltelor.extra.google.purchase;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;
import com.zaltelor.purchase.IPurchase;
import com.zaltelor.purchase.PurchaseCode;
import com.zaltelor.purchase.PurchasedDetail;
import com.zaltelor.tools.PurchaseParent;
import com.zaltelor.unity.purchase.PurchaseCallback;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class InAppPurchase extends PurchaseParent implements IPurchase, PurchasesUpdatedListener {

    private final static String TAG = "InAppPurchase";
    /**
     * Set only by serviceConnection: null until the bound service connects and again after it
     * disconnects.
     */
    private IInAppBillingService billingService;
    private BillingClient billingClient;
    /**
     * Caches a positive answer from isOneTimePurchaseSupported; once true it is never checked
     * again.
     */
    private boolean isOneTimePurchasesSupported;
    private String contextPackageName;
    private boolean mIsServiceConnected = false;
    private Activity mActivity;
    private PurchaseCallback mPurchaseCallback;
    /**
     * Holds the purchase last started by onPurchase. onPurchasesUpdated fills in its product id,
     * order id, account id and token from each purchased item.
     */
    private PurchasedDetail mDetail;

    public void init(Activity activity) {
        mActivity = activity;
        contextPackageName = mActivity.getApplicationContext().getPackageName();
        bindPlayServices();
        // With pending purchases enabled, items paid later arrive in PENDING state and are skipped
        // by onPurchasesUpdated until an update reports them PURCHASED.
        billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        // connectionService throws unless billingClient exists, so it must come after the build.
        connectionService();
        // A Handler built without a Looper uses the calling thread's Looper. init must therefore
        // run on a thread that has one, and callback results are delivered on that thread.
        purchaseHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what carries the PurchaseCode and obj the payload; obj must be non-null because
                // toString is called, and every sender here passes a string.
                mPurchaseCallback.onPurchaseResult(msg.what, msg.obj.toString());
            }
        };

    }

    private Handler purchaseHandle;

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int resultCode = billingResult.getResponseCode();
        Log.d(TAG, "onPurchasesUpdated: resultCode = " + resultCode);
        // An OK result with a list reports and consumes each PURCHASED item and skips other
        // states. USER_CANCELED sends PURCHASE_CANCEL, and any other code, including OK with a
        // null list, sends PURCHASE_ERROR. Nothing is sent while no callback is set.
        if (resultCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            if(mPurchaseCallback!=null){
                Iterator <Purchase> iterator = purchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    // The same mDetail object is refilled for each purchased item before its
                    // message is built.
                    if(mDetail!=null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        mDetail.ProductId(purchase.getSku());
                        mDetail.OrderId(purchase.getOrderId());
                        // The account id set on the billing flow comes back with the purchase and
                        // is stored as the purchase order id.
                        mDetail.PurchaseOrderId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        mDetail.PurchaseToken(purchase.getPurchaseToken());
                        purchaseHandle.sendMessage(Message.obtain(purchaseHandle,PurchaseCode.PURCHASE_SUCCESS,GetPurchaseParam(mDetail)));
                        // Success is reported before consuming finishes; consuming makes the
                        // product purchasable again.
                        this.consumeAsync(purchase, new ConsumeResponseListenerEntity(this, purchase));
                    }
                }
            }
        } else if (resultCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if(mPurchaseCallback!=null){
                purchaseHandle.sendMessage(Message.obtain(purchaseHandle,PurchaseCode.PURCHASE_CANCEL,""));
            }
        } else if(mPurchaseCallback!=null){
            purchaseHandle.sendMessage(Message.obtain(purchaseHandle,PurchaseCode.PURCHASE_ERROR,""));
        }

    }

    private void connectionService() {
        // startConnection is asynchronous. Calls made right after a reconnect still reach the
        // client before the listener sets the flag.
        if (billingClient == null) {
            throw new IllegalArgumentException("Please call init(); first!");
        }
        billingClient.startConnection(new BillingClientStateListenerEntity(this));
    }

    public void setServiceConnected(boolean state) {
        mIsServiceConnected = state;
    }

    public boolean onPurchase(PurchasedDetail detail, PurchaseCallback callback)
    {
        Log.i(TAG, "onPurchase: productId = " + detail.ProductId() + ", orderId = " + detail.PurchaseOrderId());
        mDetail = detail;
        mPurchaseCallback = callback;
        // The product details arrive later in the listener, so true only means the query was
        // started. Only the one product id is queried.
        querySkuDetailsAsync(BillingClient.SkuType.INAPP,new SkuDetailsResponseListenerEntity(this, detail.PurchaseOrderId()), detail.ProductId());
        return true;
    }
    public void querySkuDetailsAsync(String skuType, SkuDetailsResponseListener listener, @Nullable String... skuList) {
        if (billingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        // Each given sku becomes one entry in the query list.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(Arrays.asList(skuList)).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * Returns whether the purchase screen launched; the purchase outcome arrives later in
     * onPurchasesUpdated, carrying accountId back in its account identifiers.
     */
    public BillingResult launchBillingFlow(@NonNull SkuDetails skuDetail, @NonNull String accountId) {
        if (mActivity == null || billingClient == null) {
            throw new IllegalArgumentException("launchBillingFlow(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .setObfuscatedAccountId(accountId)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, params);
        Log.w(TAG, "Billing Result: " + billingResult.getResponseCode() + " " + skuDetail.getSku());
        return billingResult;
    }

    public boolean isFeatureSupported(String feature) {
        if (billingClient == null) {
            throw new IllegalArgumentException("isFeatureSupported(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        BillingResult billingResult = billingClient.isFeatureSupported(feature);
        // Any code other than OK, including a disconnected client, counts as unsupported, and the
        // debug message is logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return true;
        } else {
            Log.e(TAG, "isFeatureSupported: isFeatureSupported = false , errorMsg : " + billingResult.getDebugMessage());
            return false;
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeResponseListener listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        // Only a purchased, not-yet-acknowledged item is consumed. Otherwise no request is sent
        // and the listener is never called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        // Checks the state stored in this Purchase object when it was received, not the state on
        // the server.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, listener);

            }
        }
    }

    /**
     * Synchronous query of the client's cached purchases. It returns null when the result is not
     * OK and, unlike the other calls, does not reconnect.
     */
    public List<Purchase> queryPurchases(@BillingClient.SkuType String skuType) {
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return purchasesResult.getPurchasesList();
        }
        return null;
    }

    public void queryPurchaseHistoryAsync(@BillingClient.SkuType String skuType, PurchaseHistoryResponseListener listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        billingClient.queryPurchaseHistoryAsync(skuType, listener);
    }

    /**
     * Tracks the bound AIDL billing service, which only isOneTimePurchaseSupported uses.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Bind failures are only logged, leaving billingService null.
     */
    private void bindPlayServices() {
        try {
            Intent intent = getBindServiceIntent();
            Context context = mActivity.getApplicationContext();
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "error in bindPlayServices", e);
        }
    }

    public boolean isOneTimePurchaseSupported() {
        // Returns the cached true at once; otherwise it asks the bound service and caches the
        // answer. A RemoteException keeps the previous false.
        if (isOneTimePurchasesSupported) {
            return true;
        }
        try {
            int response = billingService.isBillingSupported(3, contextPackageName, "inapp");
            isOneTimePurchasesSupported = response == BillingClient.BillingResponseCode.OK;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isOneTimePurchasesSupported;
    }

    public boolean isIabServiceAvailable(Context packageMgrContext) {
        PackageManager packageManager = packageMgrContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentServices(getBindServiceIntent(), 0);
        // True when at least one installed service answers the billing bind intent.
        return list != null && list.size() > 0;
    }

    private Intent getBindServiceIntent() {
        // The same intent, aimed at the Play Store package, is used for binding and for the
        // availability check.
        Intent intent = new Intent("billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onPurchase(String productId, String orderId, PurchaseCallback callback) {
        return false;
    }
}
