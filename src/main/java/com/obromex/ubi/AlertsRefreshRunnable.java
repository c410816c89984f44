/*
 * Clears the activity's pending scroll-restore flag and then asks it to load the next page.
 */
package com.obromex.ubi;

class AlertsRefreshRunnable implements Runnable {

    final AlertsActivity activity;

    AlertsRefreshRunnable(AlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hasPendingScrollRestore = false;
        activity.loadNextPage();
    }
}
