/*
 * Fills in missing street addresses for the TripActivity's trip events off the main thread, then
 * calls the activity's onAddressesResolved on the main thread. Events are resolved in place. The
 * points are saved through dbHelper only when at least one event had an empty address.
 */
package com.obromex.ubi;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obromex.dd.networking.model.TripEvent;

import java.util.ArrayList;

class TripSaveTask extends AsyncTask<Void, Void, Void> {

    final TripActivity activity;
    Context context;

    public TripSaveTask(TripActivity activity, Context context) {

        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        boolean modified = false;
        ArrayList<TripEvent> events = activity.trip.events;

        // Resolve missing addresses and persist the events only if any changed
        for (final TripEvent event : events) {

            if (TextUtils.isEmpty(event.address)) {
                modified = true;
                // Resolution is given the application context rather than the context passed in.
                event.resolveAddress(context.getApplicationContext());
            }
        }
        // When every event already had an address, nothing is saved and dbHelper is left open.
        if (modified) {
            activity.dbHelper.savePoints(activity.trip.id, activity.trip.events);
            activity.dbHelper.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // This runs on the main thread after doInBackground returns, whether or not anything was
        // saved.
        activity.onAddressesResolved();
        super.onPostExecute(result);
    }
}
