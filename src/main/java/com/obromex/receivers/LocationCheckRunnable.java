/*
 * Runs as a watchdog on the service's location-check handler during a trip. While fixes keep
 * arriving it reposts itself every locationCheckTimeout and sends location updates; otherwise it
 * stops the trip and cancels the check.
 */
package com.obromex.receivers;

import com.obromex.ubi.tasks.LocationUpdatesTask;

class LocationCheckRunnable implements Runnable {

    final LocationService service;
    final String source;
    
    LocationCheckRunnable(LocationService service, String source) {
        this.service = service;
        this.source = source;
    }

    @Override
    public void run() {
        System.out.println("checkLocationUpdatesRunnable");
        // Outside a trip it neither acts nor reposts, so the check chain ends.
        if (service.prefs.getBoolean("inTripNow",false)) {
            // Continues if the last fix is at most 180 s old and, for an ibeacon source, the
            // beacon is in range or left less than 10 s ago.
            if ((System.currentTimeMillis() - service.locationTimestamp <= 180000L) && (!source.equals("ibeacon") || service.ibeaconStateIn || (System.currentTimeMillis() - service.lastIBeaconStateOut <= 10000L))) {

                System.out.println("checkLocationUpdatesRunnable reposted");
                service.locationCheckHandler.postDelayed(this, service.locationCheckTimeout);
                new LocationUpdatesTask(service, false).execute(new String[]{});
            } else {

                System.out.println("Trip stop, no location for 2 minutes");
                service.changeTripState("stop");
                service.locationCheckHandler.removeCallbacks(service.checkLocationUpdatesRunnable);
            }
        }
    }
}
