/*
 * Outcome codes that LoginCallBack receives for a login attempt.
 */
package com.zaltelor.login;

public enum LoginStatus {
    LOGIN_SUCCESS,
    LOGIN_CANCEL,
    LOGIN_FAILED,
    LOGIN_ERROR
}
