package com.obromex.ubi;

import android.support.v4.widget.bu;

import com.obromex.ubi.util.AnimationHelper;

class HomeSwipeRefreshListener implements bu {
	final HomeActivity activity;

    HomeSwipeRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls AnimationHelper.showView on the error text, then reloads everything.
     */
    public void a() {
        AnimationHelper.showView(activity.errorText);
        activity.refreshAll();
    }
}
