/*
 * Handles the push lifecycle for GCM. On registration, it passes the registration id to CleverTap
 * and sends it to a backend, together with the phone's device id, from a background task. Standard
 * GCM data messages go to CleverTap's notification builder. Other message types read the "message"
 * extra, pass it to CommonUtilities, and post a local notification whose tap sends a one-shot
 * broadcast to NotficationListenerBroadcast.
 */
package com.valnerio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.GCMHandler.CommonUtilities;
import com.valnerio.networkmgr.HttpGetConnector;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends GCMBaseIntentService
{

	/**
	 * Assigned in onRegistered; no other method reads it.
	 */
	CleverTapAPI cleverTap;
	TelephonyManager mTelephonyMgr;

    public GCMIntentService() {
        // The base class uses this sender id when it registers the device with GCM.
        super(CommonUtilities.SENDER_ID);
    }
    
    private static final String TAG = "GCMIntentService";

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        
       		try {
			// The metadata and permissions exceptions are only printed, not rethrown, so the
			// method carries on to the next statements.
			cleverTap = CleverTapAPI.getInstance(this.getApplicationContext());
			CleverTapAPI.setDebugLevel(1);
		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}

		//Pass GCM registration id to CleverTap
		cleverTap.data.pushGcmRegistrationId(registrationId, true);
      
        // The device id and registration id go to RegisterDeviceToken, which sends the HTTP
        // request in doInBackground rather than on the calling thread.
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        new RegisterDeviceToken(context, mTelephonyMgr.getDeviceId(), registrationId).execute();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        Log.i(TAG, "Received message :: "+intent.getExtras());
        
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
	    // Only MESSAGE_TYPE_MESSAGE is handed to CleverTap; every other type falls through to the
	    // local-notification branch.
	    String messageType = gcm.getMessageType(intent);
	     
	    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) 
	    { 
	    
	    	CleverTapAPI.createNotification(context, extras);
	    } 
	    else 
	    {
	
        // displayMessage runs even when the extra is absent. The notification is skipped for null
        // or for the literal text "null" in any letter case.
        String message = intent.getExtras().getString("message");
        CommonUtilities.displayMessage(context, message);
        Log.d(TAG, "message :: "+message);   
        // notifies user
        if(message != null && !message.equalsIgnoreCase("null"))
        generateNotification(context, message);
	    }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        int icon = R.drawable.app_icon;
        // The time in milliseconds, truncated to int, serves as both the notification id and the
        // PendingIntent request code. Messages posted in different milliseconds therefore get
        // separate notifications and separate PendingIntents instead of replacing one another.
        int notificationID = (int)System.currentTimeMillis();
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        
        builder.setContentTitle("FoodCloud");
        builder.setSmallIcon(icon);
        builder.setStyle(bigTextStyle);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        // The defaults are OR-ed together so that both sound and vibration apply.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
       
        Intent notificationIntent = new Intent(context, NotficationListenerBroadcast.class); 
        // The explicit action lets the receiver tell this broadcast apart. FLAG_ONE_SHOT lets the
        // PendingIntent be sent only once.
        notificationIntent.setAction("MyBroadcast");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         PendingIntent intent = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
         builder.setContentIntent(intent);
         notificationManager.notify(notificationID, builder.build());
    }
    
    
    /**
     * This is a non-static inner class, so each instance holds a reference to the enclosing
     * service.
     */
    class RegisterDeviceToken extends AsyncTask<Void, Void, Void>
	{
    	   Context context;
    	   String imei="";
    	   String devicetoken="";
    	   
		RegisterDeviceToken(Context context, String imei, String devicetoken)
		{
		   this.context=context;
		   this.imei=imei;
		   this.devicetoken=devicetoken;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... arg0) 
		{
			String urlstring="";
		     
			System.out.println("device token :: "+devicetoken);
			
			// For example, imei "123" and token "abc" give "imei=123&devicetoken=abc"; the
			// access_token parameter is appended after this is printed. Values are concatenated as
			// given.
			urlstring+="imei="+imei+"&devicetoken="+devicetoken;
			
			System.out.println("storeuser url ::"+urlstring);
			urlstring+="&access_token=YOUR_ACCESS_TOKEN";
			HttpGetConnector vlistParser = new HttpGetConnector("https://api.example/api/v1/module/storeuser?"+urlstring,context);
	    	// The response is only printed. The task returns null and has no result for
	    	// onPostExecute.
	    	String response = vlistParser.getResponseData();
	    	System.out.println("device token registration response :: "+response);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}
	}
}
