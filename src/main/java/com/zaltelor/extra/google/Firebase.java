/*
 * Forwards analytics calls to Firebase Analytics. init must run first, because it fetches the
 * FirebaseAnalytics instance that track, login and loginOut all use. track turns a JSON object
 * into a Bundle and logs it as an event. The three user-property methods do nothing.
 */
package com.zaltelor.extra.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaltelor.analytics.IAnalytics;

import java.util.Iterator;

import org.json.JSONObject;

public class Firebase implements IAnalytics {

    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void track(String event, JSONObject properties) {
        Bundle playerBundle = new Bundle();
        // Integer and Float values keep their type, and every other value is stored as its string
        // form. For example {"level":3,"name":"a","ratio":1.5} gives putInt level 3, putString
        // name "a" and, because 1.5 is held as a Double, putString ratio "1.5".
        for (Iterator<String> iter = properties.keys(); iter.hasNext();) {
            String key = iter.next();
            Object value = properties.opt(key);
            if(value instanceof Integer) {
                playerBundle.putInt(key,(Integer)value);
            }else if(value instanceof Float) {
                playerBundle.putFloat(key,(Float)value);
            }else {
                playerBundle.putString(key,properties.optString(key));
            }
        }
        mFirebaseAnalytics.logEvent(event, playerBundle);
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mActivity);
    }

    @Override
    public void userSet(JSONObject properties) {

    }

    @Override
    public void userOnce(JSONObject properties) {

    }

    @Override
    public void userAdd(JSONObject properties) {

    }

    @Override
    public void login(String accountId) {
        mFirebaseAnalytics.setUserId(accountId);
    }

    @Override
    public void loginOut() {
        // Passing null clears the user id set by login, so later events are no longer tied to that
        // account.
        mFirebaseAnalytics.setUserId(null);
    }
}
