/*
 * Starts the first load of alerts in the AlertsActivity it holds whenever it is run, on whatever
 * thread runs it.
 */
package com.obromex.ubi;

class AlertsInitialLoadRunnable implements Runnable {
    final AlertsActivity activity;

    AlertsInitialLoadRunnable(AlertsActivity alertsActivity) {
        activity = alertsActivity;
    }

    @Override
    public void run() {
        // Loads 20 alerts, with null as the second argument.
        activity.loadAlerts(20, null);
    }
}
