// Stand-in for the ThinkingData analytics SDK (not served): the SDK's local work without the
// upload. It keeps a random distinct id, the account id from login until logout, and the user
// properties (user_set overwrites, user_setOnce sets only unset keys, user_add adds numbers), and
// logs each call with the ids it carries instead of sending it to the server URL.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_VIEW_SCREEN,
        APP_CLICK,
        APP_CRASH
    }

    private final String appId;
    private final String serverUrl;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private final JSONObject userProperties = new JSONObject();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        synchronized (instances) {
            ThinkingAnalyticsSDK instance = instances.get(appId);
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(appId, serverUrl);
                instances.put(appId, instance);
            }
            return instance;
        }
    }

    private void log(String call, Object data) {
        Log.i(TAG, call + " " + data + " distinctId=" + distinctId + " accountId=" + accountId
                + " appId=" + appId + " serverUrl=" + serverUrl);
    }

    /**
     * Only logs the list here; the real SDK then records the chosen automatic events, such as app
     * start and end, on its own.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        log("enableAutoTrack", eventTypeList);
    }

    public void identify(String identity) {
        distinctId = identity;
        log("identify", identity);
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void login(String loginId) {
        accountId = loginId;
        log("login", loginId);
    }

    public void logout() {
        accountId = null;
        log("logout", "");
    }

    public void track(String eventName, JSONObject properties) {
        log("track", eventName + " " + properties);
    }

    public void user_set(JSONObject properties) {
        update(properties, true, false);
        log("user_set", properties + " -> " + userProperties);
    }

    public void user_setOnce(JSONObject properties) {
        update(properties, false, false);
        log("user_setOnce", properties + " -> " + userProperties);
    }

    public void user_add(JSONObject properties) {
        update(properties, false, true);
        log("user_add", properties + " -> " + userProperties);
    }

    private void update(JSONObject properties, boolean overwrite, boolean add) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = properties.get(key);
                Object old = userProperties.opt(key);
                if (add) {
                    if (!(value instanceof Number)) {
                        continue;
                    }
                    double sum = ((Number) value).doubleValue() + (old instanceof Number ? ((Number) old).doubleValue() : 0);
                    userProperties.put(key, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
                } else if (overwrite || old == null) {
                    userProperties.put(key, value);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "user properties not updated: " + e.getMessage());
        }
    }
}
