// Stand-in for the CleverTap SDK (an engagement service that is not served here). The real one tracks
// the app's sessions through activity lifecycle callbacks; the stand-in sends nothing (see
// CleverTapAPI), so registering does nothing here.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {

    public static void register(Application application) {
    }
}
