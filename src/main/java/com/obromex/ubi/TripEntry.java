/*
 * Holds one trip entry's index, title, label and event type, together with the owning
 * TripActivity.
 */
package com.obromex.ubi;

import com.obromex.dd.networking.model.EventType;

class TripEntry {

    public int index;
    public String title;
    public String label;
    public EventType eventType;

    final TripActivity activity;

    TripEntry(TripActivity activity) {
        this.activity = activity;
    }
}
