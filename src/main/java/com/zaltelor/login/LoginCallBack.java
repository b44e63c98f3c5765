/*
 * Receives the outcome of a login attempt as a status plus a result string.
 */
package com.zaltelor.login;

public interface LoginCallBack {
    void OnLoginCallback(LoginStatus status, String result);
}
