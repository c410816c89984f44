/*
 * Wraps the home activity's refreshAll in a Runnable so it can be run later.
 */
package com.obromex.ubi;

class HomeRefreshRunnable implements Runnable {
	final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshAll();
    }
}
