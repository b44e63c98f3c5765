// Stand-in for the Facebook SDK's Graph request: the "me" request answers, on the main thread,
// with the id and name of the current profile, or with no object when there is no token or
// profile to answer from; no Facebook server is reached.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private HttpMethod httpMethod = HttpMethod.GET;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            Profile profile = Profile.getCurrentProfile();
            try {
                if (httpMethod == HttpMethod.GET && accessToken != null && profile != null) {
                    me = new JSONObject();
                    me.put("id", profile.getId());
                    me.put("name", profile.getName());
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
