/*
 * Receives string response codes and JSON logs from GooglePlayPay's handler messages.
 */
package com.example.sdklibrary.PlayPay;

public interface GooglePlayPayCallback {
    void OnPurchaseResult(String errorCode,String logs);
    void OnConsumeResult(String errorCode,String logs);

    void GetSubscribeResult(String errorCode,String logs);
}
