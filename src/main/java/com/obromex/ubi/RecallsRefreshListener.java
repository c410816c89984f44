/*
 * Connects the swipe-to-refresh gesture to the activity's recall fetch.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

class RecallsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecallsListActivity activity;

    RecallsRefreshListener(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }

    @Override
    public void onRefresh() {
        activity.fetchRecalls();
    }
}
