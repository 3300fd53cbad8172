// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The stand-in
// needs no set-up: the profile it signs in is read from the system property "facebook.profile" at
// login time (see LoginManager).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
