// Stand-in for the GCM client helper (a push service that is not served here). The receiver that the
// app's manifest names for the push service's "com.google.android.c2dm.intent.RECEIVE" and
// "com.google.android.c2dm.intent.REGISTRATION" broadcasts: it hands each one to the app's
// <package>.GCMIntentService (see GCMBaseIntentService) and answers RESULT_OK.
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
        setResult(Activity.RESULT_OK, null, null);
    }
}
