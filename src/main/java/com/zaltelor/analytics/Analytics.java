/*
 * Fans each analytics call out to every registered IAnalytics backend in the order it was added.
 * The private constructor registers ThinkingData and then Firebase, and addAnalyticsEntity appends
 * more. The instance is made on first use through getInstance, with no synchronization.
 */
package com.zaltelor.analytics;

import android.app.Activity;

import com.zaltelor.extra.google.Firebase;
import com.zaltelor.extra.thinkingdata.ThinkingData;

import java.util.ArrayList;

import org.json.JSONObject;

public class Analytics {

    private static Analytics mInstance;
    /**
     * Backends are called in list order. An entity added twice receives every call twice.
     */
    private ArrayList<IAnalytics> analyticsList = new ArrayList<>();

    public static Analytics getInstance() {
        if (mInstance == null)
            mInstance = new Analytics();
        return mInstance;
    }

    private Analytics() {

        analyticsList.add(new ThinkingData());
        analyticsList.add(new Firebase());
    }

    public void addAnalyticsEntity(IAnalytics analyticsEntity) {
        // Adding an entity after init means it is not initialized until init is called again, and
        // a second call re-initializes every entity.
        analyticsList.add(analyticsEntity);
    }

    public void init(Activity activity) {
        for (IAnalytics analytics : analyticsList) {
            // Each backend is initialized with the same activity.
            analytics.init(activity);
        }
    }

    public void userSet(JSONObject properties) {
        for (IAnalytics analytics : analyticsList) {
            analytics.userSet(properties);
        }
    }

    public void userAdd(JSONObject properties) {
        for (IAnalytics analytics : analyticsList) {
            analytics.userAdd(properties);
        }
    }

    public void userOnce(JSONObject properties) {
        for (IAnalytics analytics : analyticsList) {
            analytics.userOnce(properties);
        }
    }

    public void login(String accountId) {
        for (IAnalytics analytics : analyticsList) {
            analytics.login(accountId);
        }
    }

    public void track(String event, JSONObject properties) {
        for (IAnalytics analytics : analyticsList) {
            analytics.track(event, properties);
        }
    }
}
