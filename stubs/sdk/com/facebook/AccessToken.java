// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The token of
// the signed-in local profile: it carries that profile's Graph user JSON, which GraphRequest's "me"
// request answers with. getCurrentAccessToken is the last login's token, null before any.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    final JSONObject user;

    public AccessToken(JSONObject user) {
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
