/*
 * Turns Jastec trip events into service trip-state changes, ignoring a start or stop that matches
 * the stored inTripNow flag, and timestamps each sensor update.
 */
package com.obromex.receivers;

import com.obromex.ubi.jastec.TripListener;

class TripStateListener implements TripListener {

    final LocationService service;

    TripStateListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onTripStop() {

        if (service.prefs.getBoolean("inTripNow", false)) {

            service.changeTripState("stop");

        }
    }

    @Override
    public void onTripStart() {

        if (!service.prefs.getBoolean("inTripNow", false)) {

            // Clears the old timestamp so the connection watchdog cannot stop the new trip on
            // stale data.
            service.lastSensorUpdate = 0; //reset jastec time

            service.changeTripState("start");

        }
    }

    @Override
    public void onSensorUpdate() {

        service.lastSensorUpdate = System.currentTimeMillis();
    }
}
