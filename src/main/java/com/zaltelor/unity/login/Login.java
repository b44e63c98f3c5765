/*
 * Starts a login from an integer type and reports each result to a LoginCallback as a status
 * ordinal and text. onDestroy clears pending callbacks.
 */
package com.zaltelor.unity.login;

import android.util.Log;

import com.zaltelor.login.LoginCallBack;
import com.zaltelor.login.LoginStatus;
import com.zaltelor.login.LoginType;

public class Login {
	private static final String TAG = "UnityLogin";
	public Login() {
		Log.i(TAG, "new onLogin");
	}

	public static void onLogin(int loginType, final LoginCallback callback) {
		Log.i(TAG, "onLogin " + loginType);
		try{
			// loginType indexes LoginType.values(). An out-of-range value throws, is caught and
			// only printed, so callback never fires.
			com.zaltelor.login.Login.getInstance().doLogin(LoginType.values()[loginType], new LoginCallBack() {
				@Override
				public void OnLoginCallback(LoginStatus status, String result) {
					callback.OnLoginCallback(status.ordinal(), result);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Detaches the pending login callbacks, so no result reaches Unity after the activity is gone.
	 */
	public static void onDestroy() {
		com.zaltelor.login.Login.getInstance().clearCallback();
	}
}
