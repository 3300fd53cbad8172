// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). The environment
// and merchant credentials the app sets; no gateway here uses them, so they are not kept.
package com.citrus.mobile;

public class Config {

    public static void setEnv(String environment) {
    }

    public static void setupSignupId(String id) {
    }

    public static void setupSignupSecret(String secret) {
    }

    public static void setSigninId(String id) {
    }

    public static void setSigninSecret(String secret) {
    }
}
