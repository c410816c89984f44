/*
 * Stand-in for Google Play services' GoogleAnalytics (not served from Maven Central): records
 * and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public Tracker newTracker(String trackingId) {
        // The tracking id is ignored here; the library ties the tracker to it.
        return new Tracker();
    }
}
