package com.valnerio.GCMHandler;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// Google project id
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "FanLeague GCM";

	/**
	 * Receivers must filter on this exact action string to get the broadcasts sent by
	 * displayMessage.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.fanleague.pushnotifications.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// The text travels under EXTRA_MESSAGE, so receivers read it back with that key.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
