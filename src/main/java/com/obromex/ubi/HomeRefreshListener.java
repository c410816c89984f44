/*
 * Connects the home screen's swipe-to-refresh gesture to the activity, whose refreshAll starts the
 * reload; the activity reference is the only state held.
 */
package com.obromex.ubi;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obromex.ubi.util.AnimationHelper;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomeActivity activity;

    HomeRefreshListener(HomeActivity activity) {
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
