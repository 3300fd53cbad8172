/*
 * Application class that registers the CleverTap lifecycle callback, sets up Google Analytics at
 * startup and hands out analytics trackers by name. getTracker creates each tracker lazily the
 * first time its name is requested and caches it in mTrackers. Later calls for that name on the
 * same instance return the cached object.
 */
package com.valnerio;

import android.app.Application;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class FoodOrderingApp extends Application {
    // For analytics

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public HashMap mTrackers = new HashMap();

    /**
     * Synchronized so that two threads asking for the same name cannot both create a tracker.
     * APP_TRACKER is built from the property id, GLOBAL_TRACKER from the global XML config, and
     * any other name from the ecommerce XML config.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
                    : analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);
        }
        return (Tracker) mTrackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        // Made here, attached, so that screens' new FoodOrderingApp().getTracker() reuse it.
        GoogleAnalytics.getInstance(this);
    }
}
