/*
 * Application subclass that builds one Google Analytics tracker lazily; getDefaultTracker is
 * synchronized, so callers on several threads all get the same instance.
 */
package com.torletor.android.google_analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's single Google Analytics tracker.
 */
public class AnalyticsApplication extends Application {

    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            // The tracker is created on the first request only; later calls return the stored one.
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
