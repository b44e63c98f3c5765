/*
 * Receives AppsFlyer's purchase-validation callbacks and writes each outcome, success or the
 * reported error text, to the Android debug log.
 */
package com.zaltelor.extra.appflayer;

import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;

class AFPurchaseValidatorListener implements AppsFlyerInAppPurchaseValidatorListener {
    String tag = "Unity AFPurchase";
    @Override
    public void onValidateInApp() {
        Log.d(tag,"Purchase validated successfully");
    }
    @Override
    public void onValidateInAppFailure(String error) {
        Log.d(tag, "onValidateInAppFailure called: " + error);
    }
    
}
