/*
 * Wraps DTCActivity.reloadDtc in a Runnable, for code that expects one.
 */
package com.obromex.ubi;

class DtcRefreshTask implements Runnable {
    final DTCActivity activity;

    DtcRefreshTask(DTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadDtc();
    }
}
