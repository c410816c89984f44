/*
 * Runnable that starts the activity's recall fetch.
 */
package com.obromex.ubi;

class RecallsRefreshRunnable implements Runnable {
    final RecallsListActivity activity;

    RecallsRefreshRunnable(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }

    public void run() {
        activity.fetchRecalls();
    }

}
