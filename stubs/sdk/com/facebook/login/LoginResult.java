// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The result of
// a completed login: the access token of the local profile that signed in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
