/*
 * Wraps refreshLogs in a Runnable so the service log reload can be queued and run later.
 */
package com.obromex.ubi;

/**
 * Runnable that asks the service log screen to reload its list.
 */
class LogRefreshRunnable implements Runnable {

    final ScheduledMaintenanceLogActivity activity;

    LogRefreshRunnable(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLogs();
    }

}
