// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). A "me" request
// answers, on the main looper, with the fields asked for in the "fields" parameter taken from the
// Graph user JSON of the local profile that signed in (its AccessToken); with no access token it
// answers a null user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private AccessToken accessToken;
    private Bundle parameters;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String field : parameters.getString("fields").split(",")) {
                if (accessToken.user.has(field)) {
                    answer.put(field, accessToken.user.get(field));
                }
            }
        } catch (JSONException e) {
            Log.e("GraphRequest", "me request: " + e);
        }
        return answer;
    }
}
