/*
 * Polls the Jastec client every 5 s, calling connect each time, and stops an active trip once
 * sensor updates have been silent for 5 s or more.
 */
package com.obromex.receivers;

class JastecConnectionRunnable implements Runnable {

    final LocationService service;

    JastecConnectionRunnable(LocationService service) {
        this.service = service;
    }

    @Override
    public void run() {

        System.out.println("Jastec connection handler");

        service.jastecClient.connect();
        service.jastecHandler.postDelayed(this, 5000L);

        // Zero means no sensor update since the trip started, so the silence check is skipped.
        if (service.lastSensorUpdate != 0 && System.currentTimeMillis() - service.lastSensorUpdate >= 5000L) {
            if (service.prefs.getBoolean("inTripNow", false)) { //forcing stop trip
                service.changeTripState("stop");
            }
        }
    }
}
