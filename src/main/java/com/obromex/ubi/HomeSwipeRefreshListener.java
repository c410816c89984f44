/*
 * Swipe-to-refresh handler for the home screen, built the same way as HomeRefreshListener: it
 * holds only the activity and leaves the reload to refreshAll.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obromex.ubi.util.AnimationHelper;

class HomeSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomeActivity activity;

    HomeSwipeRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls AnimationHelper.show on the error text, then reloads everything.
     */
    public void onRefresh() {
        AnimationHelper.show(activity.errorText);
        activity.refreshAll();
    }
}
