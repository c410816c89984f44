/*
 * On each tab change in the driver activity, passes "driver activity", "bottom nav" and the new
 * tab id to AppUtils.trackEvent.
 */
package com.obromex.ubi;

import android.widget.TabHost;

import com.obromex.ubi.util.AppUtils;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final DriverActivity activity;

    TabChangeListener(final DriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        AppUtils.trackEvent(activity, "driver activity", "bottom nav", tabId);
    }
}
