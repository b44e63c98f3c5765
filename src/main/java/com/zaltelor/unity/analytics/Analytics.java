/*
 * Each entry point parses the JSON text Unity passes, copies its top-level entries into an
 * org.json object and hands that to the native analytics method of the same name. Only track
 * guards against a null parse result by sending an empty object instead, so the user methods need
 * param to parse to an object.
 */
package com.zaltelor.unity.analytics;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Unity与Android交互的接口
 * Unity侧传递的是JSON字符串，这里用fastJson解析后转换为org.json的JSONObject
 * */
public class Analytics {
    private static final String TAG = "unityAnalytics";

    public static void userSet(String param) {
        com.alibaba.fastjson.JSONObject fastJSONObject = JSON.parseObject(param);
        JSONObject jsonObject = fastJSONObjectToJSONObject(fastJSONObject);
        com.zaltelor.analytics.Analytics.getInstance().userSet(jsonObject);
    }

    public static void userAdd(String param) {
        com.alibaba.fastjson.JSONObject fastJSONObject = JSON.parseObject(param);
        JSONObject jsonObject = fastJSONObjectToJSONObject(fastJSONObject);
        com.zaltelor.analytics.Analytics.getInstance().userAdd(jsonObject);
    }

    public static void userOnce(String param){
        com.alibaba.fastjson.JSONObject fastJSONObject = JSON.parseObject(param);
        JSONObject jsonObject = fastJSONObjectToJSONObject(fastJSONObject);
        com.zaltelor.analytics.Analytics.getInstance().userOnce(jsonObject);
    }

    public static void track(String eventName, String param){
        com.alibaba.fastjson.JSONObject fastJSONObject = JSON.parseObject(param);
        // A null parse result becomes an empty property object, so the event is still tracked.
        if(fastJSONObject!=null){
            JSONObject jsonObject = fastJSONObjectToJSONObject(fastJSONObject);
            com.zaltelor.analytics.Analytics.getInstance().track(eventName,jsonObject);
        }
        else{
            com.zaltelor.analytics.Analytics.getInstance().track(eventName,new JSONObject());
        }
    }

    /**
     * The copy is shallow. For example, {"a":1,"b":{"c":2}} gives key a with 1 and key b with the
     * nested fastjson object as is, not converted to org.json. The try wraps the whole loop, so a
     * JSONException from one put drops that entry and every later one in iteration order, and the
     * partial object is returned.
     */
    private static JSONObject fastJSONObjectToJSONObject(com.alibaba.fastjson.JSONObject fastJSONObject) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<Map.Entry<String, Object>> entries = fastJSONObject.entrySet();
            for (Map.Entry<String, Object> item : entries) {
                Object value = item.getValue();
                jsonObject.put(item.getKey(), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
