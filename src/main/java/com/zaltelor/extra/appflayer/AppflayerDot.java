/*
 * Static helpers that send purchase and custom events to AppsFlyer. Init must run first: it stores
 * the activity whose application every logging method later uses, and registers the listener that
 * receives LogPayEvent's validation results. LogPayEvent passes the Play Billing purchase
 * signature and JSON to AppsFlyer to validate and log, while LogPaySuccess and LogEvent log events
 * directly.
 */
package com.zaltelor.extra.appflayer;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppflayerDot
{
    static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhIU31SBd5TXJ2YlWZnHf3ggknXv2NhaMWTwJ9WOZFTjchDmZuN9YZGpDdPUbFdDavFYJNfafSWHpU18U1u9IPvn6vV7dcbmIEqsHyh0sw/GDgfMBCCZkbGZrwfB9JM3VO//rhk83wpxyTYxhszef229U4GHZVQ9IIAP2bSgSDZdFu9w+gAqSm4BtWm0Poht+udaXDHS69h0KPzjFeBkLHqn88ZG5nIcDkGjH1J/cizxKWhRktYmtaPHPXKiRClY155jsVTYp/k8l7u79AEcDQu/FcE+ZF0S1k/KGrWW8JnYCBRAThpi9NxN4bqBaYbbecdB7gp5YMww11EOl7RFvQwIDAQAB";
    /**
     * Stays null until Init runs, so calling any logging method earlier throws a
     * NullPointerException.
     */
    static Activity mActivity;

    public static void Init(Activity mainActivity)
    {
        mActivity=mainActivity;
        AppsFlyerLib.getInstance().registerValidatorListener(mActivity, new AFPurchaseValidatorListener());
    }
    
    public static void LogPayEvent(Purchase purchase, String orderID,String PurchaseValue, String currencyCode)
    {
        Map<String,String> additionalParameters = new HashMap<>();
        // The caller's order ID is sent as an extra parameter with the validated purchase.
        additionalParameters.put("miniWorld_orderId",orderID);
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase( mActivity.getApplication(),
        PUBLIC_KEY,
        purchase.getSignature(),
        purchase.getOriginalJson(),
        PurchaseValue,
        currencyCode,
        additionalParameters);
    }

    public static void LogPaySuccess(String productId,String purchaseValue,String desc)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, purchaseValue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, desc);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId);
        // Currency is always USD here, while LogPayEvent takes its currency code from the caller.
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD"); 
        AppsFlyerLib.getInstance().logEvent(mActivity.getApplication(), AFInAppEventType.PURCHASE, eventValue);
    }

    public static void LogEvent(String eventName)
    {
        // The map stays empty, so only the event name is logged.
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(mActivity.getApplication(),eventName,eventValue);
    }
}
