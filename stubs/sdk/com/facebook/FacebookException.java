// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The error a
// login reports through FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
