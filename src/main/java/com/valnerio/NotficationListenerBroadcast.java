/*
 * Handles a broadcast by bringing the app forward. When Constants.appRunning is true, it brings
 * MainActivity to the front, clearing activities above it and reusing the top instance. Otherwise
 * it starts SplashActivity.
 */
package com.valnerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnerio.utils.Constants;

public class NotficationListenerBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Constants.appRunning)
		{
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(notificationIntent);
		}else{
			Intent mIntent = new Intent(context, SplashActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		}
	}
}
