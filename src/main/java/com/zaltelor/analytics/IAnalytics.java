/*
 * Contract each analytics backend implements; Analytics forwards its user property, login and
 * event calls to these methods.
 */
package com.zaltelor.analytics;

import android.app.Activity;

import org.json.JSONObject;

public interface IAnalytics {

    void init(Activity activity);

    void userSet(JSONObject properties);

    void userAdd(JSONObject properties);

    void userOnce(JSONObject properties);

    void track(String event, JSONObject properties);

    void login(String accountId);

    void loginOut();
}
