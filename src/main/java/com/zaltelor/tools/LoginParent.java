/*
 * Base for login handlers: it stores the callback that receives login results and packs account
 * data into a JSON string.
 */
package com.zaltelor.tools;

import com.zaltelor.login.LoginCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParent extends ActivityParent {

    protected LoginCallBack mLoginCallback;
    public void SetLoginCallback(LoginCallBack cb){
        mLoginCallback = cb;
    }

    public String GetLoginData(String accountId, String token, String name, String headImg) {
        // The object gets the keys accountId, token, name and headImg; if a put fails, the partly
        // filled object is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("accountId", accountId);
            obj.put("token", token);
            obj.put("name", name);
            obj.put("headImg", headImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
