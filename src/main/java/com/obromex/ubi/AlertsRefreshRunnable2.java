package com.obromex.ubi;

class AlertsRefreshRunnable2 implements Runnable {
    final AlertsActivity activity;

    AlertsRefreshRunnable2(AlertsActivity alertsActivity) {
        activity = alertsActivity;
    }

    @Override
    public void run() {
        // Loads 20 alerts, with null as the second argument.
        activity.loadAlerts(20, null);
    }
}
