/*
 * Base callback whose OnPayResult does nothing unless a subclass overrides it.
 */
package com.example.sdklibrary.Pay;

public class GooglePayCallback {
    public void OnPayResult(String errorCode, String uuid){

    }
}
