package com.example.sdklibrary.Pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.example.tools.ToolParent;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;

import java.util.Optional;

import org.json.JSONObject;

public class GooglePay extends ToolParent {
    //region  定义值
    public static GooglePay instance = new GooglePay();
    private PaymentsClient mPaymentsClient;
    private final static int payCode = 902;
    GooglePayCallback callback;
    //endregion
    //region  重写父类方法
    @Override
    public void onCreate(Bundle saveInstanceState){
        initPay();
    }
    //endregion
    //region  初始化
    void initPay(){
        mPaymentsClient =
                GooglePayData.createPaymentsClient(activity);
    }
    //endregion
    //region  回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case payCode:
                // Value passed in AutoResolveHelper
                String json = "";
                switch (resultCode){
                    case Activity.RESULT_OK :
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        json=paymentData.toJson();
                        break;
                    default:
                        break;
                }
                callback.OnPayResult(""+resultCode,json);
                break;
            default:
                break;
        }
    }
    //endregion
    //region 页面跳转
    public void init(GooglePayCallback call){
        callback = call;
    }
    @RequiresApi(api = 24)
    public void requestPayment(String price) {
        Optional<JSONObject> paymentDataRequestJson = GooglePayData.getPaymentDataRequest(price);
        if (!paymentDataRequestJson.isPresent()) {
            return;
        }

        PaymentDataRequest request =
                PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());

        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it. Once completed,
        // onActivityResult will be called with the result.
        if (request != null) {
            AutoResolveHelper.resolveTask(
                    mPaymentsClient.loadPaymentData(request), activity, payCode);
        }
    }
    //endregion
}
