/*
 * Contract for a login provider: login, quick login, activity-result handling and logout.
 */
package com.zaltelor.login;

import android.content.Intent;

public interface LoginImp {
    void logIn(LoginCallBack aCallback) throws Exception;
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void logOut();
    void quickLogin(LoginCallBack aCallback);
}
