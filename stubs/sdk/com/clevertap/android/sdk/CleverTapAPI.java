// Stand-in for the CleverTap SDK (an engagement service that is not served here). What the app pushes
// to it (events, the profile, the push registration id) goes nowhere. A push message handed to
// createNotification is shown as a plain notification whose tap opens the app's launch activity.
package com.clevertap.android.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import java.util.ArrayList;
import java.util.HashMap;

public class CleverTapAPI {

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return new CleverTapAPI();
    }

    public static void setDebugLevel(int level) {
    }

    /**
     * Shows the push message as a notification titled with the app's name; the text is the
     * "message" extra, the key the app's own push path reads.
     */
    public static void createNotification(Context context, Bundle extras) {
        String message = extras.getString("message");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        builder.setContentText(message);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    public class EventHandler {

        public void push(String eventName, HashMap<String, Object> eventActions) {
        }

        public void push(String eventName, HashMap<String, Object> chargeDetails,
                         ArrayList<HashMap<String, Object>> items) throws InvalidEventNameException {
        }
    }

    public class ProfileHandler {

        public void push(HashMap<String, Object> profileUpdate) {
        }
    }

    public class DataHandler {

        public void pushGcmRegistrationId(String gcmId, boolean register) {
        }
    }
}
