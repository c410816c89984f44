/*
 * Connects the swipe-to-refresh gesture of the alerts list to AlertsActivity.reloadFromStart; the
 * listener keeps no state of its own.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the alerts list: reloads from the newest alert.
 */
class AlertsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlertsActivity activity;

    AlertsRefreshListener(AlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadFromStart();
    }
}
