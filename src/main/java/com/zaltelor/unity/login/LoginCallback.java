/*
 * Receives a login result as the LoginStatus ordinal and a result string.
 */
package com.zaltelor.unity.login;

public interface LoginCallback {
	void OnLoginCallback(int status, String result);
}
