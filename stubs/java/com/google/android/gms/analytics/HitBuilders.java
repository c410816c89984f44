/*
 * Stand-in for Google Play services' analytics HitBuilders (not served from Maven Central): the
 * screen-view and event hits a stand-in Tracker is given, as plain parameter maps.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            // Gives an empty map; the library's builders also set the hit type, which these never
            // do.
            return new HashMap<String, String>();
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }
}
