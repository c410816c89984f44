/*
 * Stand-in for Google Play services' analytics Tracker (not served from Maven Central): records
 * and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    /**
     * The name is dropped here; the library puts it on later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
