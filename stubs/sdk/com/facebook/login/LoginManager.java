// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). There is no
// Facebook login screen: logging in signs in the one local profile given by the system property
// "facebook.profile", a Graph user JSON such as
// {"id":"10001","first_name":"Asha","last_name":"Rao","email":"asha@example.com"}. On the main
// looper it answers the registered callback: onSuccess with that profile's access token, onCancel
// when the property is not set, onError when it is not JSON.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String profile = System.getProperty("facebook.profile");
                if (profile == null) {
                    loginCallback.onCancel();
                    return;
                }
                try {
                    AccessToken accessToken = new AccessToken(new JSONObject(profile));
                    AccessToken.setCurrentAccessToken(accessToken);
                    loginCallback.onSuccess(new LoginResult(accessToken));
                } catch (JSONException e) {
                    loginCallback.onError(new FacebookException("facebook.profile is not a Graph user JSON: " + e.getMessage()));
                }
            }
        });
    }
}
