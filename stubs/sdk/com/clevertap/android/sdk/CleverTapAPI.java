// Stand-in for the CleverTap SDK (an engagement service that is not served here). Instead of sending
// what the app pushes to CleverTap's servers, it keeps it on the device, in the SharedPreferences file
// "CleverTapStandIn": "events" (a JSON array of {"name", "properties"[, "items"]}), "profile" (one JSON
// object, each profile push merged into it), "gcmRegistrationId" and "gcmPushEnabled". A push message
// handed to createNotification is shown as a plain notification.
package com.clevertap.android.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CleverTapAPI {

    private static final String TAG = "CleverTap";
    private static final String PREFS = "CleverTapStandIn";
    private static int debugLevel = 0;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();

    private final SharedPreferences store;

    private CleverTapAPI(Context context) {
        store = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return new CleverTapAPI(context);
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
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
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    private void addEvent(String name, HashMap<String, Object> properties,
                          ArrayList<HashMap<String, Object>> items) {
        try {
            JSONObject record = new JSONObject();
            record.put("name", name);
            record.put("properties", new JSONObject(properties));
            if (items != null) {
                JSONArray itemArray = new JSONArray();
                for (HashMap<String, Object> item : items) {
                    itemArray.put(new JSONObject(item));
                }
                record.put("items", itemArray);
            }
            JSONArray events = new JSONArray(store.getString("events", "[]"));
            events.put(record);
            store.edit().putString("events", events.toString()).commit();
            log("event " + record);
        } catch (JSONException e) {
            Log.e(TAG, "event not kept: " + e);
        }
    }

    private static void log(String message) {
        if (debugLevel > 0) {
            Log.d(TAG, message);
        }
    }

    public class EventHandler {

        public void push(String eventName, HashMap<String, Object> eventActions) {
            addEvent(eventName, eventActions, null);
        }

        public void push(String eventName, HashMap<String, Object> chargeDetails,
                         ArrayList<HashMap<String, Object>> items) throws InvalidEventNameException {
            addEvent(eventName, chargeDetails, items);
        }
    }

    public class ProfileHandler {

        public void push(HashMap<String, Object> profileUpdate) {
            try {
                JSONObject stored = new JSONObject(store.getString("profile", "{}"));
                JSONObject update = new JSONObject(profileUpdate);
                Iterator<String> keys = update.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    stored.put(key, update.get(key));
                }
                store.edit().putString("profile", stored.toString()).commit();
                log("profile " + stored);
            } catch (JSONException e) {
                Log.e(TAG, "profile not kept: " + e);
            }
        }
    }

    public class DataHandler {

        public void pushGcmRegistrationId(String gcmId, boolean register) {
            store.edit().putString("gcmRegistrationId", gcmId)
                    .putBoolean("gcmPushEnabled", register).commit();
            log("GCM registration id " + gcmId + ", push enabled " + register);
        }
    }
}
