/*
 * Wraps the ThinkingData analytics SDK behind the IAnalytics interface. init creates the shared
 * SDK instance from the think_data_id and think_data_url string resources. It turns on automatic
 * tracking of install, start, end, page-view, click and crash events, then identifies the user by
 * the SDK's own distinct id. Every other method forwards its arguments to that instance, so
 * calling any of them before init throws NullPointerException.
 */
package com.zaltelor.extra.thinkingdata;

import android.app.Activity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaltelor.analytics.IAnalytics;
import com.zaltelor.sdkModule.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThinkingData implements IAnalytics {
    private ThinkingAnalyticsSDK taInstance;
    public ThinkingData() {

    }
    @Override
    public void init(Activity activity) {
        // Repeated init calls return early, so auto-tracking and identify run once per object.
        if(taInstance != null)
            return;
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        { //设置自动追踪
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL); // 激活
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START); // 启动
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END); // 关闭
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN); // 浏览页面
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK); // 控件点击
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH); // 应用崩溃
        }
        taInstance = ThinkingAnalyticsSDK.sharedInstance(activity, activity.getString(R.string.think_data_id),
                activity.getString(R.string.think_data_url));
        taInstance.enableAutoTrack(eventTypeList); //开启自动追踪
        // Identifies the user with the distinct id the SDK already holds, read through
        // getDistinctId below.
        taInstance.identify(getDistinctId());
    }

    @Override
    public void userSet(JSONObject jsonObject) {
        taInstance.user_set(jsonObject);
    }

    @Override
    public void userAdd(JSONObject jsonObject) {
        taInstance.user_add(jsonObject);
    }

    @Override
    public void userOnce(JSONObject jsonObject) {
        taInstance.user_setOnce(jsonObject);
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        taInstance.track(eventName, properties);
    }

    @Override
    public void login(String accountId) {
        taInstance.login(accountId);
    }

    @Override
    public void loginOut() {
        taInstance.logout();
    }
    /**
     * Throws NullPointerException if called before init has created taInstance.
     */
    public String getDistinctId() {
        return taInstance.getDistinctId();
    }
}
