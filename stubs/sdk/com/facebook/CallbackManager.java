// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). The real login
// answers through the activity result of its login screen; the stand-in's LoginManager answers the
// registered callback itself, so no activity result is ever the login's and onActivityResult
// returns false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
