/*
 * Pull-to-refresh on the service log screen reloads through refreshLogs, the same path the delete
 * callback uses.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

class LogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ScheduledMaintenanceLogActivity activity;

    LogRefreshListener(ScheduledMaintenanceLogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLogs();
    }

}
