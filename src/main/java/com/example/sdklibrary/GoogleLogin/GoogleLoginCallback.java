/*
 * Receives login results as a code string and a message payload.
 */
package com.example.sdklibrary.GoogleLogin;

public interface GoogleLoginCallback {
    void OnLoginCallback(String code,String msg);
}
