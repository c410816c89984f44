package com.obromex.ubi;

import android.support.v4.widget.bu;

/**
 * Starts a new recall fetch on every refresh.
 */
class RecallsRefreshListener implements bu {
    final RecallsListActivity activity;

    RecallsRefreshListener(RecallsListActivity recallsListActivity) {
        activity = recallsListActivity;
    }

    @Override
    public void a() {
        activity.fetchRecalls();
    }
}
